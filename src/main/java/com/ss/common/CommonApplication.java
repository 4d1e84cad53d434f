/*
 * Application class that installs MultiDex, publishes itself as a static singleton in onCreate and
 * starts a remote config fetch. Any exception from the fetch is logged so startup continues.
 */
package com.ss.common;

import android.content.Context;

import analytics.RemoteConfigManager;

public class CommonApplication extends androidx.multidex.MultiDexApplication {
  private static CommonApplication mInstance;

  private boolean initiated = false;

  /**
   * Returns null until onCreate has run, so code that runs during attachBaseContext gets nothing.
   */
  public static CommonApplication getInstance() {
    return mInstance;
  }

  /**
   * The super call must come first so the base context exists before MultiDex.install receives this.
   */
  @Override protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    androidx.multidex.MultiDex.install(this);
  }

  public boolean isInitiated() {
    return initiated;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    mInstance = this;

    try {
      RemoteConfigManager remoteConfigManager = new RemoteConfigManager();
      remoteConfigManager.fetchConfig();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  protected void setIsInitiated(boolean isInitiated) {
    this.initiated = isInitiated;
  }
}
