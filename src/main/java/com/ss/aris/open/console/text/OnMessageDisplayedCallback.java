package com.ss.aris.open.console.text;

/**
 * Called when a typed-out message has been shown in full.
 */
public interface OnMessageDisplayedCallback {
    void onMessageDisplayed();
}
