/*
 * Wraps an AppLovin MAX interstitial behind the app's InterstitialAd interface. load creates the
 * MAX ad and starts loading it. setListener then attaches the MAX callbacks and, if enabled,
 * starts a timeout. show displays the ad when it is ready. Load outcomes go to the listener given
 * to setListener, while display, click and close events go to the events object from the latest
 * show call. adLoaded is the flag shared between the load callbacks and the timeout.
 */
package app.ads.applovin

import android.app.Activity
import android.content.Context
import android.os.Handler
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import analytics.RemoteConfigManager
import com.ss.berris.analytics.Analytics
import com.ss.common.Logger
import com.ss.common.ads.InterstitialAd

class InterstitialAdProvider : InterstitialAd {

  private var context: Context? = null
  /**
   * True once loading has ended either way, success or failure, so the timeout runnable knows not
   * to fire; each load clears it.
   */
  private var adLoaded = false
  private var listener: InterstitialAd.InterstitialAdEvents? = null
  private var interstitialAd: MaxInterstitialAd? = null
  private val tag = "ApplovinInterstitialAd"

  private val config = RemoteConfigManager()
  private var adUnitId: String = ""

  /**
   * Both timeout settings are read from remote config when the provider is constructed, so a later
   * change applies only to new instances.
   */
  private val timeoutEnabled = config.getBoolean(RemoteConfigManager.itManualTimeoutKey)
  private val timeoutMillis: Int = config.getInt(RemoteConfigManager.itTimeoutMsKey)

  override fun load(context: Context, id: String) {
    this.context = context
    adUnitId = id
    adLoaded = false
    // Only an Activity gets a new MAX ad; for any other Context the previous instance is kept
    // (null at first), and loadAd below acts on that.
    if (context is Activity) {
      interstitialAd = MaxInterstitialAd(id, context)
    }
    Logger.d(tag, "init: $id -> $interstitialAd")
    interstitialAd?.loadAd()
  }

  override fun setListener(adListener: InterstitialAd.InterstitialAdListener?) {
    Logger.d(tag, "loading ad -> $interstitialAd")
    // Attaches to the instance made by the latest load, so this must be called after load; before
    // any load, interstitialAd is null and nothing is attached.
    interstitialAd?.setListener(object : MaxAdListener {
      override fun onAdLoaded(ad: MaxAd?) {
        Logger.d(tag, "loaded")
        adLoaded = true
        adListener?.onLoaded(this@InterstitialAdProvider)
      }

      override fun onAdDisplayed(ad: MaxAd?) {
        listener?.onAdShown(this@InterstitialAdProvider)
      }

      // A show that fails to display closes at once, without a shown event.
      override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
        listener?.onAdClosed()
      }

      override fun onAdHidden(ad: MaxAd?) {
        listener?.onAdClosed()
      }

      override fun onAdClicked(ad: MaxAd?) {
        listener?.onAdClicked(this@InterstitialAdProvider)
      }

      override fun onAdLoadFailed(id: String?, error: MaxError?) {
        val c = error?.code ?: -1
        Logger.d(tag, "failed: $c")
        // Marked as settled on failure too, so the timeout does not report a second error.
        adLoaded = true
        adListener?.onError(c.toString())
      }
    })

    // The countdown starts here, not in load. Handler() binds to the calling thread's Looper, so
    // this must run on a thread that has one. For example, with timeoutMillis at 5000, if neither
    // load callback arrives within 5 s the listener gets "timeout" and the ad is destroyed.
    if (timeoutEnabled) {
      Handler().postDelayed(object : Runnable {
        override fun run() {
          if (!adLoaded) {
            Analytics.logEvent(context, "Timeout", "MoPub")
            Logger.d(tag, "time out")
            adListener?.onError("timeout")
            destroy()
          }
        }
      }, timeoutMillis.toLong())
    }
  }

  override fun show(events: InterstitialAd.InterstitialAdEvents?): Int {
    Logger.d(tag, "show")
    // Replaces any earlier events object even when the ad is not ready; the return value is the
    // int code from ShowResult.
    listener = events
    return if (isAdReady()) {
      interstitialAd!!.showAd()
      InterstitialAd.ShowResult.success()
    } else InterstitialAd.ShowResult.notReady()
  }

  override fun destroy() {
    interstitialAd?.destroy()
  }

  fun isAdReady(): Boolean {
    // False when no MAX instance exists yet.
    return interstitialAd?.isReady ?: false
  }
}
