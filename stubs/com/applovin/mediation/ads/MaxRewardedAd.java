// Stand-in for AppLovin MAX's MaxRewardedAd (ad service not available): one shared instance per
// ad unit id; every loadAd fills with a placeholder ad, and showAd shows it (see PlaceholderAd).
// Displayed and video started fire when it shows; closing it counts as watching the video, so
// video completed, user rewarded and hidden fire then. All posted on the main looper.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.app.Dialog;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {
  private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

  private Activity activity;
  private MaxRewardedAdListener listener;
  /** The loaded ad that has not been shown yet. */
  private MaxAd ad;
  private Dialog dialog;

  private MaxRewardedAd() {
  }

  /** The ad is shown on the activity of the latest call. */
  public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
    MaxRewardedAd instance = instances.get(adUnitId);
    if (instance == null) {
      instance = new MaxRewardedAd();
      instances.put(adUnitId, instance);
    }
    instance.activity = activity;
    return instance;
  }

  public void setListener(MaxRewardedAdListener listener) {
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

  public void showAd() {
    MaxAd shown = ad;
    ad = null;
    dialog = PlaceholderAd.show(activity, () -> {
      if (listener != null) listener.onAdClicked(shown);
    }, () -> {
      dialog = null;
      if (listener != null) {
        listener.onRewardedVideoCompleted(shown);
        listener.onUserRewarded(shown, new MaxReward());
        listener.onAdHidden(shown);
      }
    });
    PlaceholderAd.MAIN.post(() -> {
      if (listener != null) {
        listener.onAdDisplayed(shown);
        listener.onRewardedVideoStarted(shown);
      }
    });
  }

  public void destroy() {
    listener = null;
    ad = null;
    if (dialog != null) dialog.dismiss();
  }
}
