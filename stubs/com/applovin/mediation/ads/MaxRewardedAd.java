// Stand-in for AppLovin MAX's MaxRewardedAd (ad service not available): one shared instance per
// ad unit id; every loadAd fills with a placeholder ad, and showAd shows it (see PlaceholderAd).
// Displayed and video started fire when it shows; closing it counts as watching the video, so
// video completed, user rewarded and hidden fire then. All posted on the main looper.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends FullscreenAd<MaxRewardedAdListener> {
  private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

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

  @Override
  void onShown(MaxRewardedAdListener listener, MaxAd shown) {
    listener.onAdDisplayed(shown);
    listener.onRewardedVideoStarted(shown);
  }

  @Override
  void onClosed(MaxRewardedAdListener listener, MaxAd shown) {
    listener.onRewardedVideoCompleted(shown);
    listener.onUserRewarded(shown, new MaxReward());
    listener.onAdHidden(shown);
  }
}
