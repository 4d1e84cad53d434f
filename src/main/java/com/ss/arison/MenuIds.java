package com.ss.arison;

/**
 * The menu resources used through this holder: each field is the R value of the same name.
 */
public final class MenuIds {
    /**
     * A resource id to pass to a MenuInflater, not a Menu.
     */
    public static final int menu_folder_popup = com.hack.launcher.beth.R.menu.menu_folder_popup;
}
