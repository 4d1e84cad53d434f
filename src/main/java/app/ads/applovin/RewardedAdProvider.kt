/*
 * Wraps an AppLovin MAX rewarded ad behind the app's RewardedAd interface. load obtains the MAX
 * instance for the id, registers a listener and starts loading. The listener forwards load, video,
 * reward and close events to the caller's RewardedAdListener. show plays the ad only once it is
 * ready. Click, display and display-failure events are only logged or dropped, and never
 * forwarded.
 */
package app.ads.applovin

import android.app.Activity
import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.ss.common.Logger
import com.ss.common.ads.RewardedAd
import com.ss.common.ads.RewardedAdListener

class RewardedAdProvider : RewardedAd {

  private var rewardedAd: MaxRewardedAd? = null

  private fun log(s: String) {
    Logger.d("ApplovinReward", s)
  }

  override fun destroy(context: Context) {
    rewardedAd?.destroy()
  }

  override fun load(context: Context, id: String, listener: RewardedAdListener?) {
    log("loading: $id")
    // With a non-Activity context nothing loads, and the listener is never called.
    if (context is Activity) {
      rewardedAd = MaxRewardedAd.getInstance(id, context)
      // Set on every load, replacing the listener from any earlier load call.
      rewardedAd!!.setListener(object : MaxRewardedAdListener {
        override fun onAdLoaded(ad: MaxAd?) {
          log("load succeed")
          listener?.onAdLoaded()
        }

        override fun onAdDisplayed(ad: MaxAd?) {
          log("displayed")
        }

        override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
        }

        override fun onRewardedVideoStarted(ad: MaxAd?) {
          log("ad started")
          listener?.onVideoStarted()
        }

        override fun onAdClicked(ad: MaxAd?) {
          log("clicked")
        }

        override fun onRewardedVideoCompleted(ad: MaxAd?) {
          log("complete")
          listener?.onVideoCompleted()
        }

        override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
          // A null error is reported as code -1.
          val c = error?.code ?: -1
          log("load failed: $c")
          listener?.onAdLoadFailed(c)
        }

        override fun onUserRewarded(ad: MaxAd?, reward: MaxReward?) {
          log("get reward")
          // Always reports 10, whatever the MaxReward carries.
          listener?.onReward(10)
        }

        override fun onAdHidden(ad: MaxAd?) {
          log("ad closed")
          listener?.onAdClosed()
        }
      })
      rewardedAd!!.loadAd()
    } else {
      log("$context is not Activity")
    }
  }

  override fun show(): Boolean {
    // Returns whether the ad was ready; for example, it returns false when load never created an
    // instance, and then nothing is shown.
    return (rewardedAd?.isReady ?: false).apply {
      if (this) rewardedAd?.showAd()
    }
  }
}
