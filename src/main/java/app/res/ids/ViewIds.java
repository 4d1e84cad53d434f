package app.res.ids;

/**
 * The id resources used through this holder: each field is the R value of the same name.
 */
public final class ViewIds {
    /**
     * A rename of that layout id breaks this line at compile time.
     */
    public static final int slide_up_hint_view = com.hack.launcher.beth.R.id.slide_up_hint_view;
}
