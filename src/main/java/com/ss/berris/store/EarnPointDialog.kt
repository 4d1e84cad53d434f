/*
 * Runs a dialog that lets the user earn a reward by watching an ad, or buy instead, and reports
 * one Status to a callback after it closes. showThen stores the callback and then runs
 * setupAndShow, which picks a layout from the from() key, fills the views, wires the buttons and
 * shows the dialog. The ad lifecycle overrides move the shared status field forward as they are
 * invoked. The dismiss listener then reads status: a purchase is reported directly, otherwise
 * resolveOutcome may show a loaded interstitial, hand over to ApplyForFreeDialog, or report
 * AD_NOT_DISPLAYED.
 */
package com.ss.berris.store

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import billing.BaseDialog
import billing.EventLogs
import billing.PriceInfo
import billing.PurchaseDialog
import shared.ui.res.ViewIds
import com.hack.launcher.beth.R
import com.ss.arison.plugins.PluginFactory
import com.ss.arison.plugins.PluginSettings
import com.ss.berris.PurchaseManager
import com.ss.berris.ads.AdManager
import com.ss.berris.ads.AdPolicy
import com.ss.berris.analytics.AdEventLogger
import com.ss.berris.impl.AppPrefs
import com.ss.common.WrapImageLoader
import com.ss.common.ads.AdProvider
import com.ss.common.ads.InterstitialAd
import com.ss.views.CodingTextView
import analytics.RemoteConfigManager
import indi.shinado.piping.bridge.IConfigBridge.Status
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.utils.DisplayUtil

class EarnPointDialog(
    activity: Activity,
    from: String,
    private val preview: String,
    z: Boolean = false
) : BaseDialog(activity, from, z) {

    /**
     * Set only in the interstitial's onLoaded callback; while it is null, showAdOrFinish reports
     * the status at once.
     */
    private var pendingAd: InterstitialAd? = null

    private val internalConfigs = InternalConfigs(activity)
    private val adLogger = AdEventLogger(activity)
    /**
     * Latest stage reached, starting at NONE; the dismiss listener and resolveOutcome branch on
     * it, so it must be set before each dismiss whose outcome matters.
     */
    private var status: Status = Status.NONE

    /**
     * Replaced by showThen; until then every reported result is dropped.
     */
    private var onResult: (Status) -> Unit = NoOpStatusCallback

    /**
     * True only when from() is none of the five listed keys and the regional remote flag allows
     * it, with true as the default. For example, "plugin1" with no remote value gives true, while
     * "EP" gives false whatever the flag says.
     */
    private fun isRewardAdAvailable(): Boolean {
        return !arrayOf("keyboard", "unlock1", "unlock2", "EP", "removeAd").contains(from()) &&
                RemoteConfigManager().getRegionBoolean(
                    context,
                    RemoteConfigManager.enableApplyThemeFreeKey,
                    true
                )
    }

    private fun showAdOrFinish() {
        // show yields a result code, or null when no ad is pending; after a shown ad closes, the
        // current status is reported.
        val success: Int? = pendingAd?.show(object : InterstitialAd.InterstitialAdEvents {
            override fun onAdClosed() {
                onResult(status)
            }

            override fun onAdShown(ad: InterstitialAd) {

            }

            override fun onAdClicked(ad: InterstitialAd) {

            }
        })

        // Report right away when no ad could be shown
        if (success == null || success != InterstitialAd.ShowResult.success()) {
            onResult(status)
        }
    }

    /**
     * Types the label into the button text, and only once typing ends enables the earn button and
     * makes its click set APPLIED and dismiss, so the dismiss listener reports APPLIED.
     */
    private fun enableButton(textRes: Int) {
        findViewById<CodingTextView>(ViewIds.button_ctv).startTyping(context.getString(textRes), CodingTextView.TypingStyle.defaultStyle()) {
            findViewById<View>(R.id.btn_earn_points).isEnabled = true

            findViewById<LinearLayout>(ViewIds.btn_earn_points).apply {
                setOnClickListener {
                    status = Status.APPLIED
                    dismiss()
                }
            }
        }
    }

    // A slot id of -1 means nothing is saved, so the slot's default id is used
    private fun resolveSlot(slot: Int, slotId: Int): Int {
        var resolved = slotId
        if (resolved == -1) {
            // Any slot other than 1 falls back to the slot 2 default; for example, slot 2 with
            // slotId -1 returns slot2_default_id, and any other slotId is returned unchanged.
            resolved = context.resources.getInteger(if (slot == 1) R.integer.slot1_default_id else R.integer.slot2_default_id)
        }
        return resolved
    }

    /**
     * Compares the stored display count for "apply_4_free" with the regional maximum, which
     * defaults to 2; for example, 2 displays with no remote value means the limit is reached.
     */
    private fun isCampaignLimitReached(): Boolean {
        return internalConfigs.getCampaignDisplayTimes("apply_4_free") >= RemoteConfigManager().getRegionInt(
            context, RemoteConfigManager.applyThemeFreeMaxKey, 2
        )
    }

    /**
     * Runs on every dismiss except a purchase. When status is APPLIED, the remote flag decides
     * between an interstitial and a direct APPLIED. For any other status, such as closing with
     * Cancel while LOADED, it tries ApplyForFreeDialog, then the interstitial, then reports
     * AD_NOT_DISPLAYED. showAdOrFinish reports the current status, not always APPLIED.
     */
    private fun resolveOutcome() {
        val result = RemoteConfigManager().getBoolean(RemoteConfigManager.shouldDisplayAdNotEarningPtsKey)
        if (status == Status.APPLIED) {
            if (result) {
                showAdOrFinish()
            } else {
                onResult(Status.APPLIED)
            }
        } else {
            if (isRewardAdAvailable()) {
                showRewardedAd(false)
            } else if (result) {
                showAdOrFinish()
            } else {
                onResult(Status.AD_NOT_DISPLAYED)
            }
        }
    }

    /**
     * Uses the helper's current ad type and its matching id, and does nothing if the provider
     * returns no interstitial; each load, error and success is logged by type.
     */
    private fun loadInterstitialAd() {
        val adType = AdManager.helper.adType
        val placement = AdManager.getAdId(context, adType)
        val ad = AdProvider.provideInterstitial()

        ad?.let {
            it.load(activity(), placement)
            adLogger.logLoadByIndex(adType)

            log("loading ad....$adType, $placement")

            it.setListener(object : InterstitialAd.InterstitialAdListener {
                override fun onError(msg: String) {
                    log("ad error: $msg")
                    adLogger.logErrorByIndex(adType, msg)
                }

                override fun onLoaded(interstitialAd: InterstitialAd) {
                    log("ad loaded")
                    adLogger.logSucceedByIndex(adType)

                    pendingAd = ad
                }

            })
        }
    }

    /**
     * Passes the same source and preview on. APPLIED from the second dialog is reported and
     * updates the campaign's last display time; any other result becomes AD_NOT_DISPLAYED.
     */
    private fun showRewardedAd(canceledByBackPress: Boolean) {
        ApplyForFreeDialog(
            activity(),
            from(),
            preview
        ).showAndThen(canceledByBackPress) {
            if (it == Status.APPLIED) {
                onResult(Status.APPLIED)
                internalConfigs.updateCampaignLastDisplayTime("apply_4_free")
            } else {
                onResult(Status.AD_NOT_DISPLAYED)
            }
        }
    }

    fun setupAndShow() {
        EventLogs.sender.log(activity(), "f_${from()}_show")

        // In this case this dialog is never laid out or shown, and only ApplyForFreeDialog's
        // result reaches the callback.
        if (isRewardAdAvailable() && isCampaignLimitReached()) {
            showRewardedAd(false)
            return
        }

        // Unlisted sources fall back to the theme layout.
        val layout = when (from()) {
            "EP" -> R.layout.dialog_earn_point_to_unlock
            "plugin1", "plugin2" -> R.layout.dialog_earn_point_4_plugins_v3
            "unlock1", "unlock2" -> R.layout.dialog_earn_point_4_the_other_plugin
            "keyboard" -> R.layout.dialog_earn_point_4_keyboard
            "applyKeyboard" -> R.layout.dialog_loading_rewarded_ads
            "removeAd" -> R.layout.dialog_remove_ad_by_ad
            else -> R.layout.dialog_earn_point_4_themes
        }

        setContentView(layout)

        if (from() == "removeAd") {
            findViewById<TextView>(R.id.watch_ad_tv).run {
                text = Html.fromHtml(
                    context.resources.getString(
                        R.string.remove_ads_by_watching_ads,
                        RemoteConfigManager().getRegionInt(
                            context,
                            RemoteConfigManager.remove_ad_period_hour,
                            RemoteConfigManager.removeAdPeriodHourDefault
                        )
                    )
                )
            }
        }

        // The safe call skips this for layouts without a screenshot view; the image starts 100dp
        // to the left and slides in while fading to opaque.
        findViewById<ImageView>(ViewIds.theme_screenshot)?.apply {
            WrapImageLoader.getInstance().displayImage(preview, findViewById(ViewIds.theme_screenshot))

            val view = findViewById<ImageView>(ViewIds.theme_screenshot)
            view.translationX = DisplayUtil.dip2px(context, -100f).toFloat()
            findViewById<ImageView>(ViewIds.theme_screenshot).apply {
                animate().alpha(1f)
                    .translationX(0f)
                    .setDuration(300)
                    .setInterpolator(DecelerateInterpolator())
                    .start()
            }
        }

        if (from() == "EP") {
            findViewById<TextView>(R.id.hint_tv).text =
                Html.fromHtml(context.getString(R.string.unlock_widget_watching_ad, PriceInfo.instance.displayPrice()))
        }

        if (arrayOf("plugin1", "plugin2", "unlock1", "unlock2").contains(from())) {
            val pref = AppPrefs(activity())
            val wallpaper = pref.getPackageValue(activity().packageName)
            val settings = PluginSettings(activity())

            var imagePos = 1
            // The stored value is either a color int or an image uri
            findViewById<ImageView>(R.id.wallpaper).apply {
                try {
                    // A value that is not numeric throws here and is loaded as an image instead.
                    setImageDrawable(ColorDrawable(Integer.parseInt(wallpaper)))
                } catch (ex: Exception) {
                    WrapImageLoader.getInstance().displayImage(wallpaper, this)
                }
            }

            val first: ImageView
            val second: ImageView
            val translation: Float
            // For plugin1 or unlock1, slot 1 shows the preview sliding in from the left and slot 2
            // shows the current plugin (imagePos 2); otherwise the sides and the direction are
            // swapped.
            if (from() == "plugin1" || from() == "unlock1") {
                first = findViewById(R.id.plugin2)
                second = findViewById(R.id.plugin1)
                translation = -100f
                imagePos = 2
            } else {
                first = findViewById(R.id.plugin1)
                second = findViewById(R.id.plugin2)
                translation = 100f
            }

            // For example, imagePos 2 with no saved plugin (-1) shows the icon for
            // slot2_default_id.
            first.setImageResource(PluginFactory.getIconRes(resolveSlot(imagePos, settings.getPluginAt(imagePos))))
            WrapImageLoader.getInstance().displayImage(preview, second)
            second.translationX = DisplayUtil.dip2px(context, translation).toFloat()

            second.animate().alpha(1f)
                .translationX(0f)
                .setDuration(300)
                .setInterpolator(DecelerateInterpolator())
                .start()
        }

        findViewById<View>(R.id.btn_earn_points)?.setOnClickListener { watchAd() }

        findViewById<TextView>(ViewIds.btn_go_premium)?.setOnClickListener {
            PurchaseDialog.purchase(activity(), from()) {
                // Only a single or VIP purchase sets PURCHASED and closes; any other state leaves
                // the dialog open.
                if (it == PurchaseManager.PurchaseState.PURCHASED_SINGLE || it == PurchaseManager.PurchaseState.PURCHASED_VIP) {
                    status = Status.PURCHASED
                    dismiss()
                }
            }
        }

        // Every close goes through here, so this is the one place where a result is reported,
        // apart from the early return above.
        setOnDismissListener {
            if (status == Status.PURCHASED) {
                onResult(status)
            } else {
                resolveOutcome()
            }
        }

        // Back presses and outside taps do nothing; the dialog closes only through the dismiss
        // calls in this class.
        setCancelable(false)
        findViewById<View>(R.id.btn_cancel).setOnClickListener { dismiss() }
        show()

        // The loading layout has no earn button to press, so loading starts right after show.
        if (from() == "applyKeyboard") {
            startLoading()
        }
    }

    /**
     * The callback is set before setup, so no result can be reported before it is in place.
     */
    fun showThen(then: (Status) -> Unit) {
        onResult = then
        setupAndShow()
    }

    override fun startLoading() {
        status = Status.LOADING
        super.startLoading()
    }

    /**
     * For applyKeyboard, closing here leaves status WATCHED, so resolveOutcome takes the
     * non-APPLIED branch; since applyKeyboard is not excluded, that may open ApplyForFreeDialog.
     */
    override fun onWatched() {
        super.onWatched()

        status = Status.WATCHED
        if (from() == "applyKeyboard") {
            dismiss()
        }
    }

    /**
     * REWARDED stays until the user presses apply; closing with Cancel first sends REWARDED
     * through resolveOutcome's non-APPLIED branch.
     */
    override fun onRewarded() {
        status = Status.REWARDED
        if (from() == "applyKeyboard") {
            status = Status.APPLIED
            dismiss()
        } else {
            val view = findViewById<View>(R.id.btn_earn_points)
            view.isEnabled = false
            val hintView = findViewById<CodingTextView>(R.id.hint_ctv)
            if (hintView != null) {
                hintView.startTyping(context.getString(R.string.ready_to_apply), CodingTextView.TypingStyle.defaultStyle()) {
                    enableButton(R.string.apply)
                }
            } else if (from() == "removeAd") {
                // The confirmation is a separate dialog shown before this one closes as APPLIED;
                // its own OK button closes it.
                Dialog(context, R.style.MGDialog).run {
                    setContentView(R.layout.dialog_ads_removed_by_ads)
                    show()

                    findViewById<TextView>(R.id.console_ad_removed_tv).run {
                        text = Html.fromHtml(
                            context.getString(
                                R.string.msg_console_ad_removed,
                                RemoteConfigManager().getRegionInt(
                                    context,
                                    RemoteConfigManager.remove_ad_period_hour,
                                    RemoteConfigManager.removeAdPeriodHourDefault
                                )
                            )
                        )
                    }

                    findViewById<View>(R.id.btn_ok).setOnClickListener(DismissClickListener(this))
                }

                status = Status.APPLIED
                dismiss()
            } else {
                enableButton(R.string.apply)
            }
        }
    }

    override fun onLoaded() {
        super.onLoaded()

        status = Status.LOADED

        // An interstitial is requested only if none is already loaded and the policy allows it, so
        // resolveOutcome may show it later.
        if (!isAdLoaded() && AdPolicy.policy.isAllowed(adKey(), AdManager.helper.adType)) {
            log("load interstitial ad")
            loadInterstitialAd()
        }
    }

}
