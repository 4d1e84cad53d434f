/*
 * Shows a dialog that unlocks a plugin, keyboard or theme for free once the user has watched an
 * interstitial ad. The constructor picks a layout and preview images from source. The earn button
 * calls startApply, which disables the button, loads an ad and attaches AdLoadCallback. A loaded
 * ad is shown with InterstitialAdListener, and status becomes APPLIED only after that ad was shown
 * and then closed. showAndThen passes the final status to the caller from the dismiss listener,
 * and every dismiss also destroys the ad.
 */
package com.ss.berris.store

import analytics.RemoteConfigManager
import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import billing.EventLogs
import com.hack.launcher.beth.R
import com.ss.arison.plugins.PluginFactory
import com.ss.arison.plugins.PluginSettings
import com.ss.berris.ads.AdManager
import com.ss.berris.analytics.AdEventLogger
import com.ss.berris.impl.AppPrefs
import com.ss.common.Logger
import com.ss.common.WrapImageLoader
import com.ss.common.ads.AdProvider
import com.ss.common.ads.InterstitialAd
import indi.shinado.piping.bridge.IConfigBridge

/**
 * Any source containing "plugin" gets the two-slot plugin layout, "applyKeyboard" gets the
 * keyboard message, and every other source uses the plain theme layout.
 */
class ApplyForFreeDialog(val activity: Activity, val source: String, private val previewUrl: String)
    : Dialog(activity, R.style.MGDialog) {

    private var ad: InterstitialAd? = null
    /**
     * Stays NONE unless onApplied runs; the dismiss listener set in showAndThen reports it.
     */
    private var status = IConfigBridge.Status.NONE

    init {
        if (source.contains("plugin")) {
            setContentView(R.layout.dialog_unlock_free_4_plugins_v3)
            setupPluginViews()
        } else {
            setContentView(R.layout.dialog_free_unlock_theme)
            if ("applyKeyboard" == source) {
                findViewById<TextView>(R.id.apply_free_message).setText(R.string.free_unlock_keyboard)
            }
            WrapImageLoader.getInstance().displayImage(previewUrl, findViewById<ImageView>(R.id.theme_preview))
        }
        findViewById<View>(R.id.btn_cancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.btn_earn_points).setOnClickListener { startApply() }

        // Back presses and outside taps do not close the dialog, so it closes only through the
        // cancel button or onApplied.
        setCancelable(false)
    }

    private fun setupPluginViews() {
        val pref = AppPrefs(activity)
        val value = pref.getPackageValue(activity.packageName)

        val settings = PluginSettings(activity)
        val wallpaper = findViewById<ImageView>(R.id.wallpaper)
        // The stored value is either a color or an image url
        try {
            // A numeric value such as "-16777216" becomes a solid color; a non-numeric value
            // throws, and the catch treats it as an image url.
            val color = Integer.parseInt(value)
            wallpaper.setImageDrawable(ColorDrawable(color))
        } catch (ex: Exception) {
            WrapImageLoader.getInstance().displayImage(value, wallpaper)
        }

        val index: Int
        val image1: ImageView
        val image2: ImageView
        // The preview goes into the requested slot, and the other slot shows its current plugin
        // icon: "plugin1" puts the preview in plugin1 and slot 2's icon in plugin2, while any
        // other source does the reverse with slot 1.
        if ("plugin1" == source || "unlock1" == source) {
            index = 2
            image1 = findViewById<ImageView>(R.id.plugin2)
            image2 = findViewById<ImageView>(R.id.plugin1)
        } else {
            index = 1
            image1 = findViewById<ImageView>(R.id.plugin1)
            image2 = findViewById<ImageView>(R.id.plugin2)
        }
        var id = settings.getPluginAt(index)
        // -1 from getPluginAt is replaced by the slot's default id from resources.
        id = resolveSlotId(index, id)

        image1.setImageResource(PluginFactory.getIconRes(id))
        WrapImageLoader.getInstance().displayImage(previewUrl, image2)
    }

    private fun startApply() {
        // The button stays disabled while the ad loads, so repeated taps cannot start a second
        // load; resetApplyButton enables it again.
        findViewById<TextView>(R.id.button_ctv).setText(R.string.applying)
        findViewById<View>(R.id.btn_earn_points).isEnabled = false
        findViewById<View>(R.id.progress_earn_point).visibility = View.VISIBLE

        logDebug("loadInterstitialAd")

        val index = AdManager.helper.adType
        val adLogger = AdEventLogger(context)
        val adUnitId = AdManager.getAdId(
            context,
            index
        )
        ad = AdProvider.provideInterstitial()
        ad?.let {
            it.load(activity, adUnitId)
            adLogger.logLoadByIndex(index)
            logDebug("loading ad....")

            // The same adLogger and ad type index go to the callback, so every later event is
            // logged against the slot that was loaded.
            it.setListener(AdLoadCallback(adLogger, index))
        }
    }

    private fun onApplied() {
        // status must be set before dismiss so that the dismiss listener reports APPLIED.
        status = IConfigBridge.Status.APPLIED
        dismiss()
    }

    private fun resetApplyButton() {
        findViewById<TextView>(R.id.button_ctv)?.setText(R.string.apply)
        findViewById<View>(R.id.btn_earn_points)?.isEnabled = true
        findViewById<View>(R.id.progress_earn_point)?.visibility = View.GONE
    }

    inner class AdLoadCallback(private val adLogger: AdEventLogger, private val slot: Int) :
        InterstitialAd.InterstitialAdListener {
        override fun onError(msg: String) {
            logDebug("ad error")
            EventLogs.sender.log(context, "loadInterstitialError")
            adLogger.logErrorByIndex(slot, msg)
            // When the remote flag is true, a failed ad load still grants the unlock; otherwise
            // the button is restored and a failure toast is shown.
            if (RemoteConfigManager().getBoolean(RemoteConfigManager.unlockAdNotLoadedKey))
                onApplied()
            else {
                resetApplyButton()
                Toast.makeText(context, R.string.failed, Toast.LENGTH_LONG).show()
            }
        }

        override fun onLoaded(ad: InterstitialAd) {
            logDebug("ad loaded")

            // The button is restored before showing, so it can be used again if the ad closes
            // without granting the reward.
            resetApplyButton()

            EventLogs.sender.log(context, "loadInterstitialSucceed")
            adLogger.logSucceedByIndex(slot)
            adLogger.logCallShowMethodByIndex(slot)
            this@ApplyForFreeDialog.ad!!.show(InterstitialAdListener())
        }

        inner class InterstitialAdListener : InterstitialAd.InterstitialAdEvents {

            // Set once the ad was displayed; the reward is granted only then
            private var shown = false


            override fun onAdClicked(ad: InterstitialAd) {
                logDebug("adClicked")
                adLogger.logClickByIndex(slot)
            }

            /**
             * Closing grants the reward only after onAdShown; clearing shown keeps a second close
             * from applying twice. Source "plugin1" logs "f_plugin1_getRewards".
             */
            override fun onAdClosed() {
                logDebug("adClosed")
                if (shown) {
                    shown = false
                    EventLogs.sender.log(activity, "f_" + source + "_getRewards")
                    onApplied()
                }
            }

            override fun onAdShown(ad: InterstitialAd) {
                logDebug("adShow")
                EventLogs.sender.log(context, "interstitialShow")
                shown = true
                adLogger.logDisplayByIndex(slot)
            }
        }
    }

    private fun resolveSlotId(slot: Int, slotId: Int): Int {
        var slotId = slotId
        if (slotId == -1) {
            // Slot 1 uses slot1_default_id, and any other slot uses slot2_default_id.
            slotId = context.resources.getInteger(if (slot == 1) R.integer.slot1_default_id else R.integer.slot2_default_id)
        }

        return slotId
    }


    override fun dismiss() {
        super.dismiss()
        // The ad is destroyed on every close, including a cancel while it is still loading.
        ad?.destroy()
    }

    fun logDebug(msg: String) {
        Logger.d("ApplyForFreeDialog", msg)
    }

    /**
     * With applyNow set, ad loading starts right after show without a tap. then receives APPLIED
     * or NONE after any dismiss.
     */
    fun showAndThen(applyNow: Boolean = false, then: ((status: IConfigBridge.Status) -> Unit)) {
        EventLogs.sender.log(activity, "f_" + source + "_4free_show")
        show()
        if (applyNow) startApply()
        setOnDismissListener { _ ->
            EventLogs.sender.log(activity, "f_" + source + "_4free_" + status)
            then(status)
        }
    }
}
