package shared.ui.res;

import com.hack.launcher.beth.R;

/** View ids of the unlock dialogs: the R values of the same names. */
public final class ViewIds {
    /**
     * These mirror the R ids of the same names, so renaming a layout id breaks the build here.
     */
    public static final int btn_earn_points = R.id.btn_earn_points;
    public static final int btn_go_premium = R.id.btn_go_premium;
    public static final int button_ctv = R.id.button_ctv;
    public static final int theme_screenshot = R.id.theme_screenshot;
}
