// Stand-in for AppLovin MAX's MaxNativeAdListener (ad service not available): told, on the main
// looper, when a native ad request is filled or fails.
package com.applovin.mediation.nativeAds;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

public abstract class MaxNativeAdListener {
  public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
  }

  public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
  }
}
