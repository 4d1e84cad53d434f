package com.ss.berris.ads

import android.content.Context
import analytics.RemoteConfigManager

/**
 * The app's ad slots: each has a number (used for logging and for its gap and switch) and an ad
 * unit id served by Remote Config.
 */
class AdManager {

    /** Makes sure the remote values that name the ad units are being fetched. */
    fun prepare() = RemoteConfigManager.getInstance().fetchConfig()

    /** The slot whose interstitial stands in for a rewarded video in the unlock dialogs. */
    val adType: Int
        get() = rewardAdId()

    companion object {
        val instance = AdManager()
        val helper: AdManager
            get() = instance

        // Slot numbers choose the remote keys below, so renumbering a slot changes which unit,
        // switch and gap it reads.
        fun resumeId() = 1
        fun premiumId() = 2
        fun bannerId() = 3
        fun rewardAdId() = 4
        fun exitId() = 5
        fun themeApplyId() = 6
        fun openAdId() = 7
        fun launcherPageAdId() = 8
        fun configAdId() = 9
        fun iadId() = 10
        fun feedAdId() = 11

        /** The ad unit id of a slot, from Remote Config ("" while none is served). */
        fun getAdId(context: Context, type: Int): String {
            val key = when (type) {
                // Some slots share a unit: resume with iad, and theme-apply with config. Numbers
                // outside 1–11 get the app-drawer key.
                resumeId(), iadId() -> RemoteConfigManager.adIdOnResume6Key
                premiumId() -> RemoteConfigManager.adIdGoPremium8Key
                bannerId() -> RemoteConfigManager.adIdBanner8Key
                feedAdId() -> RemoteConfigManager.adIdWallpaperFeedKey
                rewardAdId() -> RemoteConfigManager.adIdRewardInterstitial8Key
                exitId() -> RemoteConfigManager.adIdExitBanner2Key
                openAdId() -> RemoteConfigManager.adIdAppOpen2Key
                launcherPageAdId() -> RemoteConfigManager.adIdWindow8Key
                themeApplyId(), configAdId() -> RemoteConfigManager.adIdRewardedVideo8Key
                else -> RemoteConfigManager.adIdAppDrawerKey
            }
            return RemoteConfigManager().getString(key)
        }

        /** The slot's remote switch; slots without one are always on. */
        fun isEnabled(type: Int): Boolean {
            // Only five slots have a switch; iad, feed, reward, open, launcher page and config
            // always report true.
            val key = when (type) {
                resumeId() -> RemoteConfigManager.adEnabledOnResumeKey
                premiumId() -> RemoteConfigManager.adEnabledGoPremiumV2Key
                exitId() -> RemoteConfigManager.adEnabledExitInterstitialKey
                bannerId() -> RemoteConfigManager.bannerAdEnabled5Key
                themeApplyId() -> RemoteConfigManager.adEnabledApplyThemeKey
                else -> return true
            }
            return RemoteConfigManager().getBoolean(key)
        }

        /** The least number of minutes between two ads of the slot. */
        fun getInterval(type: Int): Int {
            // Every slot without its own gap key uses the apply-theme gap.
            val key = when (type) {
                resumeId() -> RemoteConfigManager.adGapOnResumeKey
                premiumId() -> RemoteConfigManager.adGapGoPremiumKey
                exitId() -> RemoteConfigManager.adGapExitInterstitialKey
                bannerId() -> RemoteConfigManager.adGapBannerKey
                else -> RemoteConfigManager.adGapApplyThemeKey
            }
            // The value is in minutes, and AdPolicy multiplies it by 60,000, so 3 becomes 180,000
            // ms. A value of 0 means no gap.
            return RemoteConfigManager().getInt(key)
        }
    }
}
