package com.ss.common;

import android.content.Context;

import analytics.RemoteConfigManager;

/**
 * Application subclass that exposes itself as a process-wide singleton.
 */
public class CommonApplication extends b.k.b_2 {
  private static CommonApplication mInstance;

  private boolean initiated = false;

  /**
   * Null until onCreate runs, so code called from attachBaseContext must not rely on it.
   */
  public static CommonApplication getInstance() {
    return mInstance;
  }

  /**
   * The super call must come first so the base context exists before b.k.a_2.k receives this.
   */
  @Override protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    b.k.a_2.k(this);
  }

  public boolean isInitiated() {
    return initiated;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Set before the config fetch so anything reached from it can already use getInstance.
    mInstance = this;

    try {
      RemoteConfigManager remoteConfigManager = new RemoteConfigManager();
      // Fetch failures are only printed; startup continues without fresh remote config.
      remoteConfigManager.fetchConfig();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Stays false until a subclass sets it.
   */
  protected void setIsInitiated(boolean isInitiated) {
    this.initiated = isInitiated;
  }
}
