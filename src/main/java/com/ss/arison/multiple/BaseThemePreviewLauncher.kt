/*
 * Shows overlays in the shared theme_preview_container when a theme preview arrives. The overlays
 * let the user keep the theme or browse more themes. If keyboard locking is on and the keyboard is
 * not unlocked, a lock prompt replaces the preview overlay, and it leads through earnPoints or to
 * a popup that applies the restored keyboard style. showConfigChangeOverlay sets skipNextPreview
 * when the user declines, so the next onThemePreview call shows nothing. Each overlay clears the
 * container before adding itself, so only one is visible at a time.
 */
package com.ss.arison.multiple

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ss.arison.LayoutIds
import com.ss.arison.ViewIds
import com.ss.arison.events.KeyboardBackgroundEvent
import com.ss.arison.configurable.DefaultConfigTerminalLauncher
import com.ss.berris.DockHost
import com.ss.berris.ThemePreview
import com.ss.berris.analytics.Analytics
import com.ss.berris.impl.AppConfig
import analytics.RemoteConfigManager
import indi.shinado.piping.bridge.IConfigBridge
import indi.shinado.piping.utils.DisplayUtil
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

abstract class BaseThemePreviewLauncher : DefaultConfigTerminalLauncher(), ThemePreview {

    // Set when a config change is rejected, so the next preview callback is ignored
    private var skipNextPreview = false

    /**
     * Does nothing when overlays are disabled. On yes, the overlay is removed before apply runs.
     * On no, the skip flag is set before restore runs, and the overlay is removed afterwards.
     */
    fun showConfigChangeOverlay(apply: () -> Unit, restore: () -> Unit) {
        if (AppConfig.isOverlayDisabled()) return
        Analytics.logEvent(that, "config_changed_show")
        val container = findViewById<ViewGroup>(ViewIds.theme_preview_container)
        container.removeAllViews()
        val overlay = LayoutInflater.from(that).inflate(LayoutIds.layout_config_preview_overlay, container, false)
        container.addView(overlay)
        // An empty listener makes the overlay clickable, so taps on it do not reach the views
        // underneath.
        overlay.setOnClickListener { }
        overlay.findViewById<View>(ViewIds.btn_yes).setOnClickListener {
            Analytics.logEvent(that, "config_changed_apply")
            container.removeView(overlay)
            apply.invoke()
        }
        overlay.findViewById<View>(ViewIds.btn_no).setOnClickListener {
            Analytics.logEvent(that, "config_changed_no")
            skipNextPreview = true
            restore.invoke()
            container.removeView(overlay)
        }
    }

    /**
     * The skip flag is checked first, so it is consumed even when a later check would have
     * returned anyway.
     */
    override fun onThemePreview(preview: String) {
        if (skipNextPreview) {
            skipNextPreview = false
            return
        }
        if (AppConfig.isOverlayDisabled()) {
            return
        }
        if (getRemoteConfig().getBoolean(RemoteConfigManager.rewardedNotEnabledKey)) {
            return
        }

        val container = findViewById<ViewGroup>(ViewIds.theme_preview_container)
        container.removeAllViews()

        val lockKeyboard = RemoteConfigManager().getBoolean(RemoteConfigManager.themeKeyboardLocked2Key)
        // The lock prompt only appears when the remote flag is on and the keyboard is not
        // unlocked. This branch returns, so the regular preview overlay is never shown with it.
        if (lockKeyboard && !isKeyboardUnlocked()) {
            if (this is DockHost) onKeyboardLocked()
            Analytics.logEvent(that, "lock_keyboard_show")
            val lockView = LayoutInflater.from(that).inflate(LayoutIds.layout_keyboard_locked_overlay, container, false)
            container.addView(lockView)
            lockView.findViewById<View>(ViewIds.btn_yes).setOnClickListener { 
                Analytics.logEvent(that, "lock_keyboard_apply")
                val activity = that
                if (activity is IConfigBridge) {
                    // Any status other than APPLIED falls back to the keyboard popup. The lock
                    // view is removed right after this call, without waiting for the callback.
                    activity.earnPoints("applyKeyboard", preview, false) { 
                        log("ep-> "+it)
                        if (it != IConfigBridge.Status.APPLIED) {
                            showApplyKeyboardPopup(preview)
                        }
                    }
                }
                container.removeView(lockView) 
            }
            lockView.findViewById<View>(ViewIds.btn_no).setOnClickListener { 
                Analytics.logEvent(that, "lock_keyboard_cancel")
                showApplyKeyboardPopup(preview)
                container.removeView(lockView) 
            }
            return
        }

        Analytics.logEvent(that, "preview_show")
        val overlay = LayoutInflater.from(that).inflate(LayoutIds.layout_theme_preview_overlay, container, false)
        container.addView(overlay)
        overlay.setOnClickListener { }
        overlay.findViewById<View>(ViewIds.btn_keep).setOnClickListener { 
            Analytics.logEvent(that, "preview_apply")
            container.removeView(overlay) 
        }
        overlay.findViewById<View>(ViewIds.btn_more).setOnClickListener {
            Analytics.logEvent(that, "preview_more")
            val activity = that
            if (activity is IConfigBridge) {
                activity.displayThemes("tryMore")
            }
            container.removeView(overlay) 
        }
    }

    /**
     * Applies restoredKeyboardStyle straight away. If earnPoints later reports APPLIED, the popup
     * reapplies currentKeyboardStyle as it was read when the popup opened.
     */
    private fun showApplyKeyboardPopup(preview: String) {
        val originalRaw = configurations.currentKeyboardStyle
        val newRaw = configurations.restoredKeyboardStyle

        fun applyNewConfig() {
            parseAndApplyConfig(newRaw)
        }

        applyNewConfig()
        val container = findViewById<ViewGroup>(ViewIds.theme_preview_container)
        container.removeAllViews()
        val popup = LayoutInflater.from(that).inflate(LayoutIds.layout_popup_apply_keyboard, container, false)
        popup.findViewById<View>(ViewIds.btn_apply).setOnClickListener {
            container.removeAllViews()
            Analytics.logEvent(that, "lock_keyboard_apply2")
            val activity = that
            if (activity is IConfigBridge) {
                activity.earnPoints("applyKeyboard", preview, false) {
                    log("ep-> "+it)
                    if (it == IConfigBridge.Status.APPLIED) {
                        parseAndApplyConfig(originalRaw)
                    }
                }
            }
        }
        val dialogBar = popup.findViewById<View>(ViewIds.dialog_bar)
        val params = dialogBar.layoutParams as ViewGroup.MarginLayoutParams
        val anchor = findViewById<View>(ViewIds.inputAnchor)
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        // Places the dialog bar 30 dp, converted to pixels by dip2px, above the anchor's top on
        // screen. For example, if the anchor's top is at 800 px and the conversion gives 60 px,
        // topMargin is 740.
        params.topMargin = location[1] - DisplayUtil.dip2px(that, 30f).toInt()
        dialogBar.layoutParams = params
        container.addView(popup)
        // Tapping outside the dialog bar clears the container and keeps the already-applied
        // restored style.
        popup.setOnClickListener { container.removeAllViews() }
    }

    /**
     * JSONObject throws on malformed text, and its getters throw on a missing or mistyped key.
     * Because the fields are set one by one, a failure partway through leaves the earlier fields
     * already changed and posts no event. The "height" key feeds keyboardLayout.
     */
    private fun parseAndApplyConfig(json: String) {
        val obj = JSONObject(json)
        configurations.displaySymbols = obj.getBoolean("displaySymbols")
        configurations.keyboardStyle = obj.getInt("keyboardStyle")
        configurations.keyboardTextColor = obj.getInt("keyboardTextColor")
        configurations.keyboardBackground = obj.getInt("keyboardBackground")
        configurations.keyboardLayout = obj.getInt("height")
        configurations.keyboardButtonColor = obj.getInt("keyboardButtonColor")
        EventBus.getDefault().post(KeyboardBackgroundEvent(0))
    }
}
