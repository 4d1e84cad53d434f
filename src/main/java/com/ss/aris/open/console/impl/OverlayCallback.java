package com.ss.aris.open.console.impl;

/**
 * Colours of an overlay: its surround, its background, and its colour at a progress of 0 to 1.
 */
public interface OverlayCallback {
    /**
     * All colours here are ARGB ints, as Color uses them.
     */
    int surroundColor();

    int backgroundColor();

    int onProgressChanged(float progress);
}
