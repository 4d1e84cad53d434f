/*
 * Collects the launcher's string resource ids as int copies of the same-named fields of another
 * package's R class. Each field name mirrors its resource name exactly, and the right-hand side
 * must name an existing resource or the class does not compile.
 */
package com.ss.arison;

/**
 * The string resources used through this holder: each field is the R value of the same name.
 */
public final class StringIds {
    public static final int drop_here = com.hack.launcher.beth.R.string.drop_here;
    public static final int new_theme_available = com.hack.launcher.beth.R.string.new_theme_available;
    public static final int relese_to_add_to_dock = com.hack.launcher.beth.R.string.relese_to_add_to_dock;
    public static final int tutorial_go_store = com.hack.launcher.beth.R.string.tutorial_go_store;
    public static final int tutorial_go_store_content = com.hack.launcher.beth.R.string.tutorial_go_store_content;
    /**
     * The tutorial strings come in title and content pairs, except the keyboard step, which has
     * two content strings for one title: one plain and one suffixed _system.
     */
    public static final int tutorial_instant_run_content = com.hack.launcher.beth.R.string.tutorial_instant_run_content;
    public static final int tutorial_instant_run_title = com.hack.launcher.beth.R.string.tutorial_instant_run_title;
    public static final int tutorial_keyboard_go_content = com.hack.launcher.beth.R.string.tutorial_keyboard_go_content;
    public static final int tutorial_keyboard_go_content_system = com.hack.launcher.beth.R.string.tutorial_keyboard_go_content_system;
    public static final int tutorial_keyboard_go_title = com.hack.launcher.beth.R.string.tutorial_keyboard_go_title;
    public static final int tutorial_result_content = com.hack.launcher.beth.R.string.tutorial_result_content;
    public static final int tutorial_result_title = com.hack.launcher.beth.R.string.tutorial_result_title;
}
