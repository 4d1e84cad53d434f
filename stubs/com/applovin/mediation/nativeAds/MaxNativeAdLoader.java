// Stand-in for AppLovin MAX's MaxNativeAdLoader (ad service not available): every loadAd fills
// the given view with a placeholder ad and reports it loaded, then paid for, posted on the main
// looper.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;

public class MaxNativeAdLoader {
  private final Handler main = new Handler(Looper.getMainLooper());
  private MaxNativeAdListener listener;
  private MaxAdRevenueListener revenueListener;

  public MaxNativeAdLoader(String adUnitId, Context context) {
  }

  public void setNativeAdListener(MaxNativeAdListener listener) {
    this.listener = listener;
  }

  public void setRevenueListener(MaxAdRevenueListener listener) {
    this.revenueListener = listener;
  }

  public void loadAd(MaxNativeAdView view) {
    main.post(() -> {
      MaxAd ad = new MaxAd();
      view.fillWithPlaceholder();
      if (listener != null) listener.onNativeAdLoaded(view, ad);
      if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
    });
  }

  /** The placeholder ad holds nothing to release. */
  public void destroy(MaxAd ad) {
  }
}
