package com.ss.common.ads;

import android.content.Context;

/**
 * A rewarded video ad: load reports to the listener; show plays the loaded ad and returns whether
 * one was ready.
 */
public interface RewardedAd {

  void load(Context context, String id, RewardedAdListener listener);

  boolean show();

  void destroy(Context context);
}
