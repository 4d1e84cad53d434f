// Stand-in for AppLovin MAX's MaxRewardedAdListener (ad service not available): the full-screen
// callbacks plus the video and reward ones of a rewarded ad.
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
  void onRewardedVideoStarted(MaxAd ad);

  void onRewardedVideoCompleted(MaxAd ad);

  void onUserRewarded(MaxAd ad, MaxReward reward);
}
