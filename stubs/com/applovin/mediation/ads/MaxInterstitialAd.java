// Stand-in for AppLovin MAX's MaxInterstitialAd (ad service not available): every loadAd fills
// with a placeholder ad; showAd shows it (see FullscreenAd and PlaceholderAd).
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd extends FullscreenAd<MaxAdListener> {
  public MaxInterstitialAd(String adUnitId, Activity activity) {
    this.activity = activity;
  }
}
