/*
 * Gathers the launcher's layout resource ids into one class, each an int copied from the
 * same-named field of another package's R class, so code in com.ss.arison can name them without
 * importing that R. The values are plain ints with no resource-type annotation, so passing one to
 * an API that expects another kind of resource still compiles and fails only at run time, when the
 * resource lookup finds no match.
 */
package com.ss.arison;

/**
 * The layout resources used through this holder: each field is the R value of the same name.
 */
public final class LayoutIds {
    public static final int dialog_free_unlocked = com.hack.launcher.beth.R.layout.dialog_free_unlocked;
    public static final int dialog_select_plugin = com.hack.launcher.beth.R.layout.dialog_select_plugin;
    public static final int dialog_set_default_home = com.hack.launcher.beth.R.layout.dialog_set_default_home;
    public static final int item_folder_in_dock = com.hack.launcher.beth.R.layout.item_folder_in_dock;
    public static final int item_plugin_preview = com.hack.launcher.beth.R.layout.item_plugin_preview;
    public static final int layout_add_new_window_tutorial = com.hack.launcher.beth.R.layout.layout_add_new_window_tutorial;
    public static final int layout_config_preview_overlay = com.hack.launcher.beth.R.layout.layout_config_preview_overlay;
    public static final int layout_keyboard_locked_overlay = com.hack.launcher.beth.R.layout.layout_keyboard_locked_overlay;
    /**
     * The five layout_new_plugin_ suffixes match, in order, the five frame styles that
     * layoutStyle() numbers 0 to 4.
     */
    public static final int layout_new_plugin_classic = com.hack.launcher.beth.R.layout.layout_new_plugin_classic;
    public static final int layout_new_plugin_empty = com.hack.launcher.beth.R.layout.layout_new_plugin_empty;
    public static final int layout_new_plugin_single = com.hack.launcher.beth.R.layout.layout_new_plugin_single;
    public static final int layout_new_plugin_terminal = com.hack.launcher.beth.R.layout.layout_new_plugin_terminal;
    public static final int layout_new_plugin_window = com.hack.launcher.beth.R.layout.layout_new_plugin_window;
    public static final int layout_popup_apply_keyboard = com.hack.launcher.beth.R.layout.layout_popup_apply_keyboard;
    public static final int layout_popup_new_themes = com.hack.launcher.beth.R.layout.layout_popup_new_themes;
    public static final int layout_theme_preview_overlay = com.hack.launcher.beth.R.layout.layout_theme_preview_overlay;
}
