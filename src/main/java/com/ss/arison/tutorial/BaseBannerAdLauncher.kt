/*
 * Base overlay launcher that places one banner ad in a container that subclasses supply. On each
 * resume it shows an ad it already holds, or, if shouldShowAd allows, it starts a load and passes
 * a callback that stores the ad and shows it unless the launcher is paused. shouldShowAd requires
 * a container, a non-premium user, an enabled ad space and enough whole minutes since the last
 * display, which is kept in configurations under "ad_space_" plus the space id. showAd records the
 * display time, swaps the ad view into the container and clears the held ad.
 */
package com.ss.arison.tutorial

import android.os.Bundle
import android.view.ViewGroup
import com.ss.arison.BaseOverlayLauncher
import com.ss.berris.IPremium
import com.ss.berris.ads.AdManager
import com.ss.berris.analytics.AdEventLogger
import com.ss.berris.impl.AppConfig
import com.ss.common.Logger
import com.ss.common.ads.AdProvider
import com.ss.common.ads.BannerAd as FeedAd
import analytics.RemoteConfigManager

abstract class BaseBannerAdLauncher : BaseOverlayLauncher() {

    /**
     * Created in onCreate and used by every load and display step, so it must not be touched
     * before onCreate.
     */
    lateinit var adAnalysis: AdEventLogger

    private var isLoading = false

    /**
     * Once true, shouldShowAd takes its interval from the reload gap setting instead of the
     * per-space interval.
     */
    private var hasDialogAdDisplayed = false


    /**
     * The default null makes shouldShowAd return false, so no ad is ever loaded for subclasses
     * that do not override it.
     */
    open fun getAdContainer(): ViewGroup? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        adAnalysis = AdEventLogger(that)
    }

    /**
     * Counts shouldShowAd calls made after the first display, and it resets to 0 when it reaches
     * the configured maximum.
     */
    private var visibleCount = 0

    private val adSpace: Int = AdManager.bannerId()

    private val adSettings = RemoteConfigManager()

    private var feedAd: FeedAd? = null

    private fun showAd(ad: FeedAd) {
        val now = System.currentTimeMillis()

        configurations.updateCampaignLastDisplayTime("ad_space_$adSpace")

        adAnalysis.logDisplayByIndex(adSpace)

        hasDialogAdDisplayed = true
        logDebug("do display: $adSpace")

        val container = getAdContainer()
        container?.removeAllViews()
        container?.addView(ad.createView(that, container, adSpace, EmptyAction))

        // Cleared so that the next onResume does not show the same ad again.
        feedAd = null
    }

    private fun loadFeedAd(onLoaded: (FeedAd) -> Unit) {
        // This stops concurrent loads; isLoading is never reset, so later calls
        // return here.
        if (isLoading) {
            logDebug("ad is being loaded")
            return
        }
        isLoading = true
        adAnalysis.logTriggerByIndex(adSpace)
        logDebug("loadFeedAd $adSpace")

        feedAd = null

        adAnalysis.logLoadByIndex(adSpace)
        val adProvider = AdProvider.provideBanner()
        if (adProvider != null) {
            logDebug("init")
            adProvider.init(that, AdManager.getAdId(that, adSpace))
            adProvider.setListener(object : FeedAd.BannerAdListener {


            })
            adProvider.load()
        } else {
            logDebug("null")
        }
    }

    /**
     * No-op action passed to createView.
     */
    private object EmptyAction : () -> Unit {
        override fun invoke() {
        }
    }

    private fun logDebug(message: String) {
        Logger.d("FeedAdLauncher", message)
    }

    fun shouldShowAd(): Boolean {
        if (getAdContainer() == null) {
            return false
        }

        val t = adSpace

        val max = adSettings.getInt(RemoteConfigManager.adBannerMaxVisibleKey)

        val interval = when {
            hasDialogAdDisplayed -> {
                // With max 3, the first two calls (count 1 and 2) use the reload gap, and the
                // third call reaches 3, so it resets and uses interval 0; with max 0 or less, the
                // interval is always 0.
                if (++visibleCount < max) {
                    adSettings.getInt(RemoteConfigManager.adGapBannerReloadKey)
                } else {
                    visibleCount = 0
                    0
                }
            }
            !AppConfig.isIntervalDisabled() -> {
                AdManager.getInterval(t)
            }
            else -> {
                0
            }
        }

        var lastDisplayTime = configurations.getCampaignLastDisplayTime("ad_space_$t", 0)
        // When no display has been recorded, the time is set to now and stored, so length is 0 and
        // only a zero interval lets the ad through.
        if (lastDisplayTime == 0L) {
            lastDisplayTime = System.currentTimeMillis()
            configurations.updateCampaignLastDisplayTime("ad_space_$t")
        }

        // minutes since the last display
        val length = (System.currentTimeMillis() - lastDisplayTime) / 60000

        // Requires the activity to implement IPremium, or this cast throws ClassCastException.
        val blocked = (that as IPremium).isPremium()
        val enable = AdManager.isEnabled(t)

        val available = !blocked && enable && length >= interval

        Logger.d("BannerAdLauncher", "ad available: blocked[$blocked], type[$t], visible[$visibleCount], MAX[$max], hasDialogAdDisplayed[$hasDialogAdDisplayed], enabled[$enable], length[$length], interval[$interval] -> $available")

        return available
    }

    override fun onPause() {
        super.onPause()
        // The load callback reads isPaused, so an ad that arrives while paused is held in feedAd
        // instead of being shown.
        isPaused = true
    }

    override fun onResume() {
        super.onResume()
        isPaused = false

        // A held ad is shown at once, and shouldShowAd is not checked for it.
        if (feedAd != null) {
            showAd(feedAd!!)
        } else if (shouldShowAd()) {
            loadFeedAd {
                feedAd = it
                if (!isPaused) showAd(feedAd!!)
            }
        }
    }
}
