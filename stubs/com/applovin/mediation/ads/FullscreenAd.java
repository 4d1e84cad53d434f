// Stand-in part shared by AppLovin MAX's full-screen ads (ad service not available): every loadAd
// fills with a placeholder ad and showAd shows it once (see PlaceholderAd); the listener hears
// loaded, displayed, clicked and hidden, posted on the main looper.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.app.Dialog;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public abstract class FullscreenAd<L extends MaxAdListener> {
  Activity activity;
  L listener;
  /** The loaded ad that has not been shown yet. */
  private MaxAd ad;
  private Dialog dialog;

  public void setListener(L listener) {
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
      if (listener != null) onClosed(listener, shown);
    });
    PlaceholderAd.MAIN.post(() -> {
      if (listener != null) onShown(listener, shown);
    });
  }

  void onShown(L listener, MaxAd shown) {
    listener.onAdDisplayed(shown);
  }

  void onClosed(L listener, MaxAd shown) {
    listener.onAdHidden(shown);
  }

  public void destroy() {
    listener = null;
    ad = null;
    if (dialog != null) dialog.dismiss();
  }
}
