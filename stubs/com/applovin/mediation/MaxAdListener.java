// Stand-in for AppLovin MAX's MaxAdListener (ad service not available): the callbacks of a
// full-screen ad, fired on the main looper by the stand-in SDK.
package com.applovin.mediation;

public interface MaxAdListener {
  void onAdLoaded(MaxAd ad);

  void onAdDisplayed(MaxAd ad);

  void onAdDisplayFailed(MaxAd ad, MaxError error);

  void onAdHidden(MaxAd ad);

  void onAdClicked(MaxAd ad);

  void onAdLoadFailed(String adUnitId, MaxError error);
}
