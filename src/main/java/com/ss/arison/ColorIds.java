package com.ss.arison;

/**
 * The color resources used through this holder: each field is the R value of the same name.
 */
public final class ColorIds {
    /**
     * A resource id, not a colour; resolve it before setting it.
     */
    public static final int background = com.hack.launcher.beth.R.color.background;
}
