// Stand-in for AppLovin MAX's MaxNativeAdViewBinder (ad service not available): names the app's
// layout for a native ad and the views in it that take the ad's parts.
package com.applovin.mediation.nativeAds;

public final class MaxNativeAdViewBinder {
  final int layoutResourceId;
  final int titleTextViewId;
  final int bodyTextViewId;
  final int advertiserTextViewId;
  final int iconImageViewId;
  final int callToActionButtonId;

  private MaxNativeAdViewBinder(Builder b) {
    layoutResourceId = b.layoutResourceId;
    titleTextViewId = b.titleTextViewId;
    bodyTextViewId = b.bodyTextViewId;
    advertiserTextViewId = b.advertiserTextViewId;
    iconImageViewId = b.iconImageViewId;
    callToActionButtonId = b.callToActionButtonId;
  }

  public static final class Builder {
    private final int layoutResourceId;
    private int titleTextViewId;
    private int bodyTextViewId;
    private int advertiserTextViewId;
    private int iconImageViewId;
    private int callToActionButtonId;

    public Builder(int layoutResourceId) {
      this.layoutResourceId = layoutResourceId;
    }

    public Builder setTitleTextViewId(int id) {
      titleTextViewId = id;
      return this;
    }

    public Builder setBodyTextViewId(int id) {
      bodyTextViewId = id;
      return this;
    }

    public Builder setAdvertiserTextViewId(int id) {
      advertiserTextViewId = id;
      return this;
    }

    public Builder setIconImageViewId(int id) {
      iconImageViewId = id;
      return this;
    }

    /** The placeholder ad has no media, so the id is not kept. */
    public Builder setMediaContentViewGroupId(int id) {
      return this;
    }

    /** The placeholder ad has no options view, so the id is not kept. */
    public Builder setOptionsContentViewGroupId(int id) {
      return this;
    }

    public Builder setCallToActionButtonId(int id) {
      callToActionButtonId = id;
      return this;
    }

    public MaxNativeAdViewBinder build() {
      return new MaxNativeAdViewBinder(this);
    }
  }
}
