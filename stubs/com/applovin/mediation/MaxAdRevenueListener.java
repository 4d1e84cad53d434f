// Stand-in for AppLovin MAX's MaxAdRevenueListener (ad service not available): told when an ad
// has been paid for.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
  void onAdRevenuePaid(MaxAd ad);
}
