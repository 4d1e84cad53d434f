/*
 * Gives BaseRewardedAds its rewarded-ad providers through providers(), as a fixed two-entry map
 * keyed "al" and "3d".
 */
package galvinex.com.news.ads.ie

import com.ss.common.ads.RewardedAd
import feed.ads.rewarded.mediation.base.BaseRewardedAds
import app.ads.applovin.RewardedAdProvider
import feed.ads.rewarded.mediation.threed.ThreeDAdProvider

class IERewardedAd : BaseRewardedAds() {

    /**
     * Built once per instance, so every providers() call returns the same provider objects.
     */
    private val adProviders = mapOf("al" to RewardedAdProvider(), "3d" to ThreeDAdProvider())

    override fun providers(): Map<String, RewardedAd?> {
        return adProviders
    }
}
