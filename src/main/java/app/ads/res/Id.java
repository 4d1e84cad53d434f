/*
 * Holds the view ids of the native ad layout as constants, each taken from the R id of the same
 * name, so ad code can find the title, icon, media and call-to-action views.
 */
package app.ads.res;

import com.hack.launcher.beth.R;

/** View ids of the ads layouts. */
public final class Id {
  public static final int native_title = R.id.native_title;
  public static final int native_text = R.id.native_text;
  public static final int native_advertiser = R.id.native_advertiser;
  public static final int native_icon_image = R.id.native_icon_image;
  public static final int native_media_group = R.id.native_media_group;
  public static final int native_option_viewgroup = R.id.native_option_viewgroup;
  public static final int native_cta = R.id.native_cta;
}
