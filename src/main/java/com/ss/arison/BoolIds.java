package com.ss.arison;

/**
 * The bool resources used through this holder: each field is the R value of the same name.
 */
public final class BoolIds {
    /**
     * An id, not the flag itself; getBoolean resolves it per configuration.
     */
    public static final int isTablet = com.hack.launcher.beth.R.bool.isTablet;
    public static final int landscape = com.hack.launcher.beth.R.bool.landscape;
}
