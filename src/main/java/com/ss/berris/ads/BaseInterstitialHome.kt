/*
 * Interstitial and banner ad handling for a home activity, built on the base home screen. Ads come
 * from AdProvider, and the enable check for each ad type goes through AdPolicy. One loaded
 * interstitial is held and then shown on resume, on quit, or after a theme change. If the activity
 * is paused at show time, the show is stored in resumeAction and replayed by onResume. If a show
 * is not ready and a remote flag allows it, forceDisplay makes the next finished load show at once
 * with the saved callback. onCreate must run first, because it creates adAnalytic, which every
 * load and show path uses.
 */
package com.ss.berris.ads

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import analytics.RemoteConfigManager
import billing.BillingSkus
import billing.PurchaseDialog
import com.hack.launcher.beth.R
import com.ss.arison.events.ThemeAppliedEvent
import com.ss.arison.multiple.BaseThemePreviewLauncher
import com.ss.berris.HomeAdHost
import com.ss.berris.IPreview
import com.ss.berris.analytics.AdEventLogger
import com.ss.berris.analytics.Analytics
import com.ss.berris.configs.ConfigLogger
import com.ss.berris.configs.ThemeConfigurator
import com.ss.berris.home.BaseHome
import com.ss.berris.market.CampaignThemeHelper
import com.ss.common.ads.AdProvider
import com.ss.common.ads.BannerAd
import com.ss.common.ads.InterstitialAd
import indi.shinado.piping.bill.SkuItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class BaseInterstitialHome : BaseHome(), HomeAdHost
{
	private var isLoading = false
	// Set only when a load finishes with neither display nor forceDisplay set. displayAd shows
	// this instance and does not clear it, so later calls reuse the same object.
	private var interstitialAd: InterstitialAd? = null

	private var pendingAdType: Int = 0

	// Assigned in onCreate. Any load, show or banner call before that throws
	// UninitializedPropertyAccessException.
	lateinit var adAnalytic: AdEventLogger
	// Reset before each show and set by onAdShown, so onAdClosed can report SUCCEED or ERROR.
	private var adShown = false
	var exitAdShowing: Boolean = false
	// Set by onResultCode and cleared by ThemeAppliedEvent. While it is true, the resume ad uses
	// the iad type instead of the resume type.
	private var themeChanged = false

	// Skips exactly one following resume ad after the premium-type ad was requested through
	// displayAd.
	private var premiumDisplayed: Boolean = false
	private var paused: Boolean = false
	// Armed by showAd when show was not successful. It is consumed by the next load that finishes
	// without display set.
	private var forceDisplay: Boolean = false
	// Paired with resumeAction. The flag makes onResume run the stored closure instead of its
	// normal ad logic.
	private var displayOnResumePending: Boolean = false
	private var bannerAd: BannerAd? = null

	private val remoteConfig = RemoteConfigManager()

	val skuItems = HashMap<String, SkuItem>()
	private var firstResume = true
	// Callback kept for a forced display, so the result reaches whoever first asked for the ad.
	private var pendingCallback = { _: AdResult -> }
	private var resumeAction = {}

	// Returns null until a banner load has reached onLoaded, because bannerAd is only set there.
	// The view is created with the feed ad id, not the banner id.
	private fun createFeedAdView(): View? {
		val type = AdManager.bannerId()
		logMessage("displayFeedAd: $bannerAd")

		var view: View? = null
		bannerAd?.let {
			adAnalytic.logCallShowMethodByIndex(type)
			view = it.createView(this, null, AdManager.feedAdId()) {
			}
		}

		return view
	}

	enum class AdResult {SUCCEED, NOT_AVAILABLE, NOT_READY, INTERNAL_ERROR, INSTANCE_IS_NULL, PAUSED, ERROR}


	private fun isAdEnabled(id: Int): Boolean {
		return AdPolicy.isEnabled(bPref, id)
	}

	private fun loadBanner() {
		val type = AdManager.bannerId()
		adAnalytic.logTriggerByIndex(type)

		// Cleared first so a stale banner is not handed out while a new one loads. If the load
		// fails, it stays null.
		bannerAd = null
		logMessage("load banner")

		adAnalytic.logLoadByIndex(type)

		val ad = AdProvider.provideBanner()

		if (ad != null) {
			logMessage("init banner")
			ad.init(this, AdManager.getAdId(this, type))
			ad.setListener(object : BannerAd.BannerAdListener {
				override fun onError(ad: BannerAd, error: String?) {
					logMessage("onError:$error")
					adAnalytic.logErrorByIndex(type, error ?: "NULL")
				}

				override fun onLoaded(ad: BannerAd) {
					adAnalytic.logSucceedByIndex(type)
					bannerAd = ad
				}

			})
			ad.load()
		} else {
			logMessage("null")
		}
	}

	// Nothing is reported back if the provider returns null or the load errors. In those cases
	// then is never invoked and no instance is stored.
	private fun loadInterstitialAd(type: Int, display: Boolean = false, then: (AdResult) -> Unit = {}) {
		val id = AdManager.getAdId(this, type)
		logMessage("load interstitial, $type, $id")
		val interstitialAd = AdProvider.provideInterstitial()
		if (interstitialAd != null) {
			interstitialAd.load(this, id)

			val start = System.currentTimeMillis()
			adAnalytic.logLoadByIndex(type)
			logMessage("loading ad....$type, $id")
			interstitialAd.setListener(object : InterstitialAd.InterstitialAdListener {
				override fun onError(msg: String) {
					adAnalytic.logErrorByIndex(type, msg)
				}

				override fun onLoaded(ad: InterstitialAd) {
					logMessage("ad loaded")
					adAnalytic.logSucceedByIndex(type)
					isLoading = false
					// display wins over forceDisplay. A forced display uses pendingCallback and
					// ignores then.
					if (display) {
						logMessage("should display")
						showAd(ad, type, then)
					} else if (forceDisplay) {
						forceDisplay = false
						adAnalytic.logForceShowByIndex(type)
						logMessage("force display")
						showAd(ad, type, pendingCallback)
					} else {
						// The stored object is the local instance from the provider, which the
						// listener wires to this type.
						pendingAdType = type
						this@BaseInterstitialHome.interstitialAd = interstitialAd
					}
				}

			})

		}
	}

    private fun showAd(interstitial: InterstitialAd, type: Int, then: (AdResult) -> Unit) {
		logMessage("displayAd")
		// A paused activity cannot show the ad now. The closure re-enters showAd on the next
		// onResume. Only one deferred show is kept, so a later pause overwrites it.
		if (paused) {
			logMessage("paused")
			adAnalytic.logPausedByIndex(type)
			displayOnResumePending = true
			resumeAction = {
				logMessage("display ad on resume")
				adAnalytic.logDisplayOnResumeByIndex(type)
				showAd(interstitial, type, then)
			}
			return
		}
		adAnalytic.logCallShowMethodByIndex(type)
		adShown = false
		val result = interstitial.show(object : InterstitialAd.InterstitialAdEvents {
			override fun onAdClicked(ad: InterstitialAd) {
				logMessage("adClicked")
				adAnalytic.logClickByIndex(type)
			}

			override fun onAdClosed() {
				logMessage("adClosed")
				// An ad that failed to display closes without having been shown.
				then.invoke(if (adShown) BaseInterstitialHome.AdResult.SUCCEED else BaseInterstitialHome.AdResult.ERROR)
			}

			override fun onAdShown(ad: InterstitialAd) {
				logMessage("adShow")
				adShown = true
				// Records the show time for this type, keyed by type.
				bPref.setLastInterstitialTime(type, System.currentTimeMillis())
				adAnalytic.logDisplayByIndex(type)
				if (type == AdManager.iadId()) {
					ConfigLogger.logEvent(this@BaseInterstitialHome, "show_iad")
				}
			}

		})
		logMessage("callshow: $result")
		// Any result other than success is logged as not ready; only notReady and error reach
		// the callback here.
		if (result != InterstitialAd.ShowResult.success()) {
			adAnalytic.logNotReadyByIndex(type)
			if (result == InterstitialAd.ShowResult.notReady()) then.invoke(BaseInterstitialHome.AdResult.NOT_READY)
			if (result == InterstitialAd.ShowResult.error()) then.invoke(BaseInterstitialHome.AdResult.ERROR)
			// With the remote flag on, the callback has already been told NOT_READY or ERROR. The
			// same callback can run again when the forced display of a later load closes.
			if (remoteConfig.getBoolean(RemoteConfigManager.forceDisplayWhenNotReadyKey)) {
				adAnalytic.logRestoreForceShowByIndex(type)
				forceDisplay = true
				pendingCallback = then
			}
		} else {
			// After a successful show, non-exit types start a fresh load. That load is stored for
			// the next request, because display stays false.
			if (type != AdManager.exitId() && remoteConfig.getBoolean(RemoteConfigManager.alwaysReloadInterstitialAdKey)) {
				logMessage("reload")
				loadInterstitialAd(type)
			}
		}
	}

    // Offers the purchase dialog after an ad. The currency prefixes come from a ';'-separated
    // remote string. For example, price "US$4.99" starts with "US$" in "US$;€" and matches.
    // Splitting an empty string yields one empty prefix, which any price starts with.
    // return@forEach only skips to the next item.
    fun checkGoPremiumAfterAds() {
		val premiumItem = skuItems[BillingSkus.currentId()]
		val price = premiumItem?.price ?: ""
		val currencies = remoteConfig.getString(RemoteConfigManager.toManyAdsCurrenciesKey)

		var currencyMatched = false
		currencies.split(";").forEach {
			if (price.startsWith(it)) {
				currencyMatched = true
				return@forEach
			}
		}

		logMessage("$currencies, $price, $currencyMatched")

		if (remoteConfig.getBoolean(RemoteConfigManager.goPremiumAfterArisPageAdKey)) {
			if (currencies.isEmpty() || price.isEmpty() || currencyMatched) {
				val offset = remoteConfig.getInt(RemoteConfigManager.gpaaOffsetKey)

				val displayTimes = configurations.getCampaignDisplayTimes("go_premium_after_ads") + offset
				val gap = remoteConfig.getInt(RemoteConfigManager.goPremiumAfterAdsGapKey)

				logMessage("$currencies, $price, $currencyMatched -> $displayTimes, $gap, $offset")

				// With offset 0 and gap 3, display counts 3, 6, 9 open the dialog. The
				// last-display time is updated whether or not the dialog opened.
				if (displayTimes % gap == 0) {
					PurchaseDialog.purchase(this, "Ads") {}
				}
				configurations.updateCampaignLastDisplayTime("go_premium_after_ads")
			}
		}
	}

    open fun onFirstResume() {

	}

	override fun onBackFallback() {
		super.onBackFallback()

		Analytics.logEvent(this, "try_quit")

		// In the dialog path, the exit ad is shown over the dialog at once. Cancelling reloads an
		// exit ad for the next attempt.
		if (remoteConfig.getBoolean(RemoteConfigManager.showQuitDialogKey)) {
			val dialog = Dialog(this, R.style.MGDialog)
			dialog.setContentView(R.layout.dialog_exit)
			dialog.show()
			dialog.findViewById<View>(R.id.btn_ok).setOnClickListener {
				dialog.dismiss()
				Analytics.logEvent(this, "do_quit")
				finish()
			}
			dialog.findViewById<View>(R.id.btn_cancel).setOnClickListener {
				dialog.dismiss()
				logMessage("reload")
				loadInterstitialAd(AdManager.exitId())
			}
			dialog.setOnCancelListener {
                logMessage("reload")
                loadInterstitialAd(AdManager.exitId())
            }

			if (isAdEnabled(AdManager.exitId())) {
				exitAdShowing = true
				displayAd(AdManager.exitId())
			}

			//banner
			if (isAdEnabled(AdManager.bannerId())) {
				val bannerGroup = dialog.findViewById<ViewGroup>(R.id.banner)
				bannerGroup.removeAllViews()
				val feedAdView = createFeedAdView()
				// Adding a view that still has a parent throws IllegalStateException, so it is
				// detached first. The early return skips the campaign banner below.
				if (feedAdView != null) {
					logMessage("banner not null")
					(feedAdView.parent as? ViewGroup)?.removeView(feedAdView)
					bannerGroup.addView(feedAdView)
					return
				}
			}

			// Used only when no feed banner was placed. After 200 ms it hides the divider and
			// fills the same container with a campaign banner.
			Handler().postDelayed({
				val line = dialog.findViewById<View>(R.id.line)
				line.visibility = View.GONE
				val parent = dialog.findViewById<ViewGroup>(R.id.banner)
				val helper = CampaignThemeHelper(
					this, bPref, null
				)
				helper.showCampaignBanner(this, RemoteConfigManager.campaignExitKey, parent, true, "quit")
			}, 200)
		} else {
			// Without the dialog, finish runs on any result. That includes NOT_AVAILABLE or
			// INSTANCE_IS_NULL, which arrive immediately. If the ad is deferred while paused,
			// finish waits until it closes.
			exitAdShowing = true
			displayAd(AdManager.exitId()) {
				finish()
			}
		}
	}

	override fun onResultCode(code: Int) {
		// Codes 10 and 19 switch the next resume ad to the iad type.
		if (code == 10 || code == 19) {
			themeChanged = true
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		EventBus.getDefault().register(this)

		adAnalytic = AdEventLogger(this)

		// At most one interstitial is preloaded, chosen in priority order: resume, then premium,
		// then exit.
		if (isAdEnabled(AdManager.resumeId())) {
			//ads
			loadInterstitialAd(AdManager.resumeId())
		} else if (isAdEnabled(AdManager.premiumId())) {
			loadInterstitialAd(AdManager.premiumId())
		} else if (isAdEnabled(AdManager.exitId())) {
			loadInterstitialAd(AdManager.exitId())
		}

		// Banners are loaded only for users who are not premium.
		if (isAdEnabled(AdManager.bannerId()) && !bPref.isPremiumAny()) {
			loadBanner()
		}
	}

    override fun onDestroy() {
		super.onDestroy()
		EventBus.getDefault().unregister(this)

		interstitialAd?.destroy()

		interstitialAd = null
	}

	override fun onPause() {
		super.onPause()
		paused = true
	}

	// The checks run in order, and each early return blocks the rest. The first resume only calls
	// the hook. A deferred show runs next, then the one-time premium suppression, then the
	// config-change overlay. Only after all of those does the regular resume ad show.
	override fun onResume() {
		super.onResume()

		paused = false

		if (firstResume) {
			firstResume = false
			onFirstResume()
			return
		}

		if (displayOnResumePending) {
			displayOnResumePending = false
			resumeAction()
			return
		}

		if (premiumDisplayed) {
			premiumDisplayed = false
			logMessage("do not display because premium has displayed")
			return
		}

		var type = AdManager.resumeId()
		if (themeChanged) {
			type = AdManager.iadId()
		}

		// The overlay's first action shows the theme-apply ad, and the second reapplies the
		// restored theme. No resume ad is shown in this case.
		if (configurations.hasConfigChanged() && remotePlugin is BaseThemePreviewLauncher) {
			(remotePlugin as BaseThemePreviewLauncher).showConfigChangeOverlay({
				displayAd(AdManager.themeApplyId())
			}) {
				val restoredTheme = configurations.restoredTheme
				ThemeConfigurator.applyRestored(this, restoredTheme, "")
			}

			return
		}

		displayAd(type) {
			logMessage("display resume type $type: $it")
			// Only SUCCEED can lead to the go-premium offer. NOT_AVAILABLE and every failure end
			// in onAdNotDisplayed.
			when (it) {
				AdResult.SUCCEED -> checkGoPremiumAfterAds()
				AdResult.NOT_AVAILABLE -> {
					logMessage("adNotAvailableOnResume")
					onAdNotAvailable()
				}
				else -> {
					logMessage("adNotDisplayedOnResume")
					onAdNotDisplayed()
				}
			}
		}
	}

	@Subscribe
	fun onThemeApplied(event: ThemeAppliedEvent) {
		themeChanged = false

		if (remotePlugin is IPreview) {
			(remotePlugin as IPreview).onThemePreview(event.themeId)
		}
	}

	// Forwards to onAdNotDisplayed, so subclasses override a single hook.
	fun onAdNotAvailable() {
		onAdNotDisplayed()
	}

	open fun onAdNotDisplayed() {

	}


	// Disabled types get NOT_AVAILABLE, and a missing instance gets INSTANCE_IS_NULL, both
	// synchronously. Otherwise the result comes later from showAd. premiumDisplayed is set even
	// when that show is deferred or fails.
	fun displayAd(type: Int, then: (AdResult) -> Unit = {}) {
		if (isAdEnabled(type)) {
			if (interstitialAd != null) {
				showAd(interstitialAd!!, type, then)
				if (type == AdManager.premiumId()) {
					premiumDisplayed = true
				}
			} else {
				adAnalytic.logInstanceNullByIndex(type)
				logMessage("instance null")
				then.invoke(BaseInterstitialHome.AdResult.INSTANCE_IS_NULL)
			}
		} else {
			adAnalytic.logNotAvailableByIndex(type)
			then.invoke(BaseInterstitialHome.AdResult.NOT_AVAILABLE)
		}
	}
}
