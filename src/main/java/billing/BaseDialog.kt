package billing

import android.app.Activity
import android.app.Dialog
import android.view.View
import com.hack.launcher.beth.R
import com.ss.berris.ads.AdManager
import com.ss.common.Logger
import com.ss.common.ads.AdProvider
import com.ss.common.ads.RewardedAd
import com.ss.common.ads.RewardedAdListener

/**
 * A dialog that unlocks something for a source by a rewarded video: watchAd loads the video
 * (startLoading), onLoaded follows when loading ends (isAdLoaded tells whether a video came), the
 * loaded video is shown at once, onWatched when it starts and onRewarded when it pays out.
 * z: EarnPointDialog passes on its own z, which its callers leave at false; nothing reads it.
 */
open class BaseDialog(private val activity: Activity, private val from: String, z: Boolean)
    : Dialog(activity, R.style.MGDialog) {

    /**
     * Kept so dismiss can destroy it. Only the ad from the latest startLoading is held.
     */
    private var rewardedAd: RewardedAd? = null
    private var adLoaded = false

    fun from(): String = from

    fun activity(): Activity = activity

    /** Ads asked for by this dialog are counted under its source. */
    fun adKey(): String = from

    fun isAdLoaded(): Boolean = adLoaded

    protected fun log(msg: String) {
        Logger.d(javaClass.simpleName, msg)
    }

    fun watchAd() {
        startLoading()
    }

    open fun startLoading() {
        // Lookups allow null, so a subclass layout without these views still works.
        findViewById<View>(R.id.progress_earn_point)?.visibility = View.VISIBLE
        findViewById<View>(R.id.btn_earn_points)?.isEnabled = false
        // With no provider, onLoaded runs at once and isAdLoaded stays false. The earn button
        // stays disabled unless a subclass re-enables it in onLoaded.
        val ad = AdProvider.provideRewardedVideo() ?: return onLoaded()
        rewardedAd = ad
        ad.load(activity, AdManager.getAdId(activity, AdManager.rewardAdId()), object : RewardedAdListener {
            override fun onAdLoaded() {
                // Set before onLoaded so overrides see true there. The video is then shown
                // straight away.
                adLoaded = true
                onLoaded()
                ad.show()
            }

            override fun onAdLoadFailed(code: Int) {
                log("rewarded failed: $code")
                onLoaded()
            }

            override fun onVideoStarted() = onWatched()

            override fun onVideoCompleted() {}

            override fun onReward(amount: Int) = onRewarded()

            override fun onAdClosed() {}
        })
    }

    open fun onLoaded() {
        findViewById<View>(R.id.progress_earn_point)?.visibility = View.GONE
    }

    open fun onWatched() {
        log("watched")
    }

    open fun onRewarded() {
    }

    /**
     * Releases the rewarded ad along with the dialog. Nothing happens when none was requested.
     */
    override fun dismiss() {
        super.dismiss()
        rewardedAd?.destroy(activity)
    }
}
