/*
 * Holds view id resources as int copies of another package's R.id fields under the same names, for
 * findViewById calls in com.ss.arison. One id may be declared in several layouts, and findViewById
 * returns the first match in the hierarchy it searches. The view found therefore depends on which
 * layout was inflated into that hierarchy.
 */
package com.ss.arison;

/**
 * The id resources used through this holder: each field is the R value of the same name.
 */
public final class ViewIds {
    public static final int bar = com.hack.launcher.beth.R.id.bar;
    public static final int boundaryView = com.hack.launcher.beth.R.id.boundaryView;
    public static final int bp_results = com.hack.launcher.beth.R.id.bp_results;
    public static final int btn_apply = com.hack.launcher.beth.R.id.btn_apply;
    public static final int btn_back_to_dock = com.hack.launcher.beth.R.id.btn_back_to_dock;
    public static final int btn_go_premium = com.hack.launcher.beth.R.id.btn_go_premium;
    public static final int btn_keep = com.hack.launcher.beth.R.id.btn_keep;
    public static final int btn_more = com.hack.launcher.beth.R.id.btn_more;
    /**
     * SetHomeHintActivity reads R.id.btn_positive and R.id.btn_negative directly instead of these
     * fields. Both routes give the same int, so either can be used.
     */
    public static final int btn_negative = com.hack.launcher.beth.R.id.btn_negative;
    public static final int btn_no = com.hack.launcher.beth.R.id.btn_no;
    public static final int btn_positive = com.hack.launcher.beth.R.id.btn_positive;
    public static final int btn_yes = com.hack.launcher.beth.R.id.btn_yes;
    public static final int dialog_bar = com.hack.launcher.beth.R.id.dialog_bar;
    /**
     * dockView and home_dock are separate ids, so a lookup of one does not find a view that
     * carries only the other.
     */
    public static final int dockView = com.hack.launcher.beth.R.id.dockView;
    public static final int drop_here_to_add_view = com.hack.launcher.beth.R.id.drop_here_to_add_view;
    public static final int folder_icon = com.hack.launcher.beth.R.id.folder_icon;
    public static final int home_dock = com.hack.launcher.beth.R.id.home_dock;
    public static final int home_keyboard = com.hack.launcher.beth.R.id.home_keyboard;
    public static final int ic_applied = com.hack.launcher.beth.R.id.ic_applied;
    public static final int inputAnchor = com.hack.launcher.beth.R.id.inputAnchor;
    public static final int layer_locked = com.hack.launcher.beth.R.id.layer_locked;
    public static final int location_view = com.hack.launcher.beth.R.id.location_view;
    public static final int plugins = com.hack.launcher.beth.R.id.plugins;
    public static final int preview_image = com.hack.launcher.beth.R.id.preview_image;
    public static final int recyclerView = com.hack.launcher.beth.R.id.recyclerView;
    public static final int remove = com.hack.launcher.beth.R.id.remove;
    public static final int terminal_console = com.hack.launcher.beth.R.id.terminal_console;
    public static final int theme_preview = com.hack.launcher.beth.R.id.theme_preview;
    public static final int theme_preview_container = com.hack.launcher.beth.R.id.theme_preview_container;
}
