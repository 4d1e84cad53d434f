package com.ss.aris.open.console.impl;

/**
 * A window the console shows over the home screen.
 */
public interface Overlay {
    /**
     * Closes the window the console showed.
     */
    void dismiss();
}
