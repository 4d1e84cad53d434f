/*
 * Resets, version-checks and applies Theme2 store themes. resetDefaultTheme only acts when the
 * theme's configs convert to zero: it clears stored package values and internal configs, then
 * posts a ThemeResetEvent on the default EventBus for any subscriber. checkMinVersion shows an
 * update dialog and returns false when the app is too old. applyTheme passes configs and preview
 * to ThemeConfigurator and records an "apply" analytics event.
 */
package com.ss.berris.themes

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.hack.launcher.beth.R
import com.ss.berris.analytics.Analytics
import com.ss.berris.configs.ThemeConfigurator
import com.ss.berris.impl.AppConfig
import com.ss.berris.impl.AppPrefs
import com.ss.common.Logger
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.utils.WebsiteUtil
import org.greenrobot.eventbus.EventBus
import promo.SocialLinks

object ThemeApplier {

    fun resetDefaultTheme(context: Context, theme: Theme2): Boolean {
        try {
            // A value of zero marks the default theme; any exception here, including from toInt(),
            // is swallowed and the method returns false.
            if (theme.configs.toInt() == 0) {
                val configs = InternalConfigs(context, context.packageName)
                AppPrefs(context).clearPackageValue(context.packageName)
                configs.reset()
                EventBus.getDefault().post(ThemeResetEvent())
                return true
            }
        } catch (ignored: Exception) {
        }
        return false

    }

    fun checkMinVersion(context: Context, theme: Theme2): Boolean {
        var version = AppConfig.getVersionCode()
        // Codes above 1000 are divided by ten, e.g. 1234 becomes 123, before comparing with
        // minVersion.
        version = if (version > 1000) version / 10 else version
        if (version < theme.minVersion) {
            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.title_min_version_requited)
            builder.setMessage(R.string.content_min_version_requited)
            builder.setPositiveButton(R.string.update) { dialog, which ->
                WebsiteUtil.start(context, SocialLinks.buildStoreUrl(context, context.packageName))

                dialog.dismiss()
            }
            builder.show()
            // Returns false while the dialog is still on screen.
            return false
        }
        return true
    }

    fun applyTheme(context: Context, theme: Theme2) {
        ThemeConfigurator.applyConfigs(context, theme.configs, theme.preview)

        Logger.d("ApplyTheme", "applied: " + theme.sId)

        Analytics.logEvent(context, "apply", theme.sId.toString())
    }
}
