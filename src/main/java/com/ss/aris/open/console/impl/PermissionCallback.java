package com.ss.aris.open.console.impl;

/**
 * Receives the answer to Console.requestPermission.
 */
public interface PermissionCallback {
    /**
     * @param granted   every permission asked for was granted
     * @param requested the user was asked (false when the answer was known already)
     */
    void onPermissionResult(boolean granted, boolean requested);
}
