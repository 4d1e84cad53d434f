package app.launcher.ui;

/**
 * The id resources used through this holder: each field is the R value of the same name.
 */
public final class ViewIds {
    /**
     * These are copies of R ids. A view renamed in its layout must be renamed here too.
     */
    public static final int btn_apps = com.hack.launcher.beth.R.id.btn_apps;
    public static final int btn_terminal = com.hack.launcher.beth.R.id.btn_terminal;
    public static final int swipe_view = com.hack.launcher.beth.R.id.swipe_view;
}
