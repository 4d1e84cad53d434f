package com.ss.arison;

/**
 * The style resources used through this holder: each field is the R value of the same name.
 */
public final class StyleIds {
    /**
     * A style resource id, for use where a theme id is expected.
     */
    public static final int MGDialog = com.hack.launcher.beth.R.style.MGDialog;
}
