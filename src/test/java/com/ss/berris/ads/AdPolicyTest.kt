/*
 * Checks ad gating and ad loading. AdPolicy allows a dialog's ad once per gap of its slot. A slot
 * ad needs its Remote Config switch on and its gap, in minutes, passed since the last ad time kept
 * in AppPrefs. The providers load banner and interstitial ads, and a display failure after an
 * accepted show reaches the caller as a close. Remote Config values set in a test are removed
 * after it.
 */
package com.ss.berris.ads

import analytics.RemoteConfigManager
import app.RemoteValues
import com.ss.berris.impl.AppPrefs
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdPolicyTest {
    private val prefs = AppPrefs(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = RemoteValues.clear()

    @Test
    fun aDialogsAdIsAllowedOncePerGapOfItsSlot() {
        // With the apply-theme gap at 5, the second call comes straight after the first and is
        // refused.
        RemoteValues.set(RemoteConfigManager.adGapApplyThemeKey, "5")
        val policy = AdPolicy()
        assertTrue(policy.isAllowed("themes", AdManager.rewardAdId()))
        assertFalse(policy.isAllowed("themes", AdManager.rewardAdId()))
        // Each dialog name is counted on its own, so "plugin1" is allowed even though "themes"
        // just was.
        assertTrue(policy.isAllowed("plugin1", AdManager.rewardAdId()))
    }

    @Test
    fun aSlotNeedsItsSwitchOnAndItsGapPassedSinceItsLastAd() {
        // With no Remote Config values set, the resume slot is off.
        assertFalse(AdPolicy.isEnabled(prefs, AdManager.resumeId()))

        RemoteValues.set(RemoteConfigManager.adEnabledOnResumeKey, "true")
        RemoteValues.set(RemoteConfigManager.adGapOnResumeKey, "10")
        assertTrue(AdPolicy.isEnabled(prefs, AdManager.resumeId()))

        // With a gap of 10, and 60_000 ms per minute: an ad 9 minutes ago still blocks, while one
        // 11 minutes ago allows the next.
        prefs.setLastInterstitialTime(AdManager.resumeId(), System.currentTimeMillis() - 9 * 60_000L)
        assertFalse(AdPolicy.isEnabled(prefs, AdManager.resumeId()))
        prefs.setLastInterstitialTime(AdManager.resumeId(), System.currentTimeMillis() - 11 * 60_000L)
        assertTrue(AdPolicy.isEnabled(prefs, AdManager.resumeId()))
    }

    @Test
    fun eachAdTypeOfItsSlotLoadsThroughTheProviders() {
        val activity = org.robolectric.Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        var banner: com.ss.common.ads.BannerAd? = null
        com.ss.common.ads.AdProvider.provideBanner()!!.apply {
            // Each ad type is loaded with the id of its slot, as resolved by AdManager.getAdId.
            init(activity, AdManager.getAdId(activity, AdManager.bannerId()))
            setListener(object : com.ss.common.ads.BannerAd.BannerAdListener {
                override fun onLoaded(ad: com.ss.common.ads.BannerAd) {
                    banner = ad
                }
            })
            load()
        }
        var interstitial: com.ss.common.ads.InterstitialAd? = null
        com.ss.common.ads.AdProvider.provideInterstitial()!!.apply {
            // As the app does: load, then listen.
            load(activity, AdManager.getAdId(activity, AdManager.resumeId()))
            setListener(object : com.ss.common.ads.InterstitialAd.InterstitialAdListener {
                override fun onLoaded(ad: com.ss.common.ads.InterstitialAd) {
                    interstitial = ad
                }

                override fun onError(msg: String) {}
            })
        }
        // Lets the posted load callbacks run so that banner and interstitial are set before the
        // checks.
        org.robolectric.shadows.ShadowLooper.idleMainLooper()

        // The loaded banner must produce a View for the feed slot.
        assertTrue(banner!!.createView(activity, null, AdManager.feedAdId()) {} is android.view.View)
        // show(null) on a loaded interstitial must report success.
        assertTrue(interstitial!!.show(null) == com.ss.common.ads.InterstitialAd.ShowResult.success())
    }

    // The SDK may fail to display an ad whose show it accepted: the caller then hears it closed.
    @Test
    fun anInterstitialThatFailsToDisplayCloses() {
        val activity = org.robolectric.Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // The load listener is cleared, so only the show events below are observed.
        val provider = com.ss.common.ads.AdProvider.provideInterstitial()!!.apply { load(activity, "id"); setListener(null) }
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        var closed = false
        provider.show(object : com.ss.common.ads.InterstitialAd.InterstitialAdEvents {
            override fun onAdShown(ad: com.ss.common.ads.InterstitialAd) {}
            override fun onAdClicked(ad: com.ss.common.ads.InterstitialAd) {}
            override fun onAdClosed() { closed = true }
        })
        // Must run after show(), since the failure applies to a show the provider has already
        // accepted.
        failDisplay(provider)
        assertTrue(closed)
    }
}

/** Has the stand-in SDK report that the interstitial provider's accepted show failed to display. */
fun failDisplay(provider: Any) {
    // Reads a private field declared on the given class rather than the object's own class,
    // because listener is declared on FullscreenAd.
    fun field(o: Any, c: Class<*>, name: String) = c.getDeclaredField(name).apply { isAccessible = true }.get(o)
    // The provider's interstitialAd field holds the SDK ad object; !! fails if load never created
    // one.
    val sdkAd = field(provider, provider.javaClass, "interstitialAd")!!
    (field(sdkAd, com.applovin.mediation.ads.FullscreenAd::class.java, "listener") as com.applovin.mediation.MaxAdListener)
        .onAdDisplayFailed(null, null)
}
