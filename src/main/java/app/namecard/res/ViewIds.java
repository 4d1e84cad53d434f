package app.namecard.res;

import com.hack.launcher.beth.R;

/**
 * The view ids the theme upload screen looks up, as R gives them.
 */
public class ViewIds {
    /**
     * Values come from R at build time. Each field name must stay equal to its layout id.
     */
    public static final int titleTv = R.id.titleTv;
    public static final int versionTv = R.id.versionTv;
    public static final int screenshot = R.id.screenshot;
    public static final int screenshot_group = R.id.screenshot_group;
    public static final int phone = R.id.phone;
    public static final int btn_start = R.id.btn_start;
    public static final int text_image_compressed = R.id.text_image_compressed;
    public static final int cb_ues_original_wpp = R.id.cb_ues_original_wpp;
}
