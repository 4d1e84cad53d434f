package feed.ads.rewarded.mediation.base

import android.content.Context
import com.ss.common.ads.RewardedAd
import com.ss.common.ads.RewardedAdListener

/**
 * Rewarded ad over several providers, asked in the order of [providers]: when one fails to load
 * the next is asked, and the failure is reported only when the last one fails. show plays the ad
 * of the provider that loaded.
 */
abstract class BaseRewardedAds : RewardedAd {

    /**
     * The provider that reported loaded; cleared on each load so show never plays an earlier
     * provider's ad.
     */
    private var loaded: RewardedAd? = null

    abstract fun providers(): Map<String, RewardedAd?>

    override fun load(context: Context, id: String, listener: RewardedAdListener?) {
        loaded = null
        // Null providers are skipped. At least one non-null provider is required, since the first
        // is read unconditionally.
        loadFrom(providers().values.filterNotNull(), 0, context, id, listener)
    }

    private fun loadFrom(list: List<RewardedAd>, index: Int, context: Context, id: String, listener: RewardedAdListener?) {
        val provider = list[index]
        provider.load(context, id, object : RewardedAdListener {
            override fun onAdLoaded() {
                loaded = provider
                listener?.onAdLoaded()
            }

            override fun onAdLoadFailed(code: Int) {
                // Only the last provider's failure code reaches the listener.
                if (index + 1 < list.size) loadFrom(list, index + 1, context, id, listener)
                else listener?.onAdLoadFailed(code)
            }

            override fun onVideoStarted() {
                listener?.onVideoStarted()
            }

            override fun onVideoCompleted() {
                listener?.onVideoCompleted()
            }

            override fun onReward(amount: Int) {
                listener?.onReward(amount)
            }

            override fun onAdClosed() {
                listener?.onAdClosed()
            }
        })
    }

    override fun show(): Boolean {
        // False when no provider has loaded.
        return loaded?.show() ?: false
    }

    override fun destroy(context: Context) {
        // Every provider is destroyed, including those never asked.
        providers().values.forEach { it?.destroy(context) }
    }
}
