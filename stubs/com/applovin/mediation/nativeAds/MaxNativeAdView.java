// Stand-in for AppLovin MAX's MaxNativeAdView (ad service not available): a view holding the
// binder's layout; when the stand-in loader fills it, the bound views show a plain placeholder
// ad ("Ad" as title, a grey icon).
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class MaxNativeAdView extends FrameLayout {
  private final MaxNativeAdViewBinder binder;

  public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
    super(context);
    this.binder = binder;
    LayoutInflater.from(context).inflate(binder.layoutResourceId, this, true);
  }

  void fillWithPlaceholder() {
    ((TextView) findViewById(binder.titleTextViewId)).setText("Ad");
    ((TextView) findViewById(binder.bodyTextViewId)).setText("Placeholder ad");
    ((TextView) findViewById(binder.advertiserTextViewId)).setText("Advertiser");
    ((TextView) findViewById(binder.callToActionButtonId)).setText("Open");
    ((ImageView) findViewById(binder.iconImageViewId)).setImageDrawable(new ColorDrawable(Color.GRAY));
  }
}
