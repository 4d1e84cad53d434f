// Stand-in for AppLovin MAX's MaxInterstitialAd (ad service not available): every loadAd fills
// with a placeholder ad; showAd shows it (see PlaceholderAd). The listener hears loaded,
// displayed, clicked and hidden, posted on the main looper.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.app.Dialog;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {
  private final Activity activity;
  private MaxAdListener listener;
  /** The loaded ad that has not been shown yet. */
  private MaxAd ad;
  private Dialog dialog;

  public MaxInterstitialAd(String adUnitId, Activity activity) {
    this.activity = activity;
  }

  public void setListener(MaxAdListener listener) {
    this.listener = listener;
  }

  public void loadAd() {
    PlaceholderAd.MAIN.post(() -> {
      ad = new MaxAd();
      if (listener != null) listener.onAdLoaded(ad);
    });
  }

  public boolean isReady() {
    return ad != null;
  }

  /** An ad shows once; a new loadAd is needed for the next one. */
  public void showAd() {
    MaxAd shown = ad;
    ad = null;
    dialog = PlaceholderAd.show(activity, () -> {
      if (listener != null) listener.onAdClicked(shown);
    }, () -> {
      dialog = null;
      if (listener != null) listener.onAdHidden(shown);
    });
    PlaceholderAd.MAIN.post(() -> {
      if (listener != null) listener.onAdDisplayed(shown);
    });
  }

  public void destroy() {
    listener = null;
    ad = null;
    if (dialog != null) dialog.dismiss();
  }
}
