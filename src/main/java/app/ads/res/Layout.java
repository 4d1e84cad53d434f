package app.ads.res;

import com.hack.launcher.beth.R;

/** Layouts of the ads. */
public final class Layout {
  /**
   * Same value as R.layout.native_ad_applovin. Renaming that layout breaks this line.
   */
  public static final int native_ad_applovin = R.layout.native_ad_applovin;
}
