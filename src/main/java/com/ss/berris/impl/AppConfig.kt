package com.ss.berris.impl

import android.content.Context
import com.ss.common.CommonApplication
import java.util.Locale

/**
 * Build-wide settings of this app: one plain build, not configured for pro access, not purchased.
 */
object AppConfig {
    fun isDebug() = false

    fun isConfigured() = false

    fun isPurchased() = false

    fun isFullVersion() = false

    fun isPremium() = false

    fun shouldSkipAds() = false

    /** Consent to the (Chinese) agreement and privacy policy is asked for in mainland China. */
    fun isPolicyRequired() = Locale.getDefault().country == "CN"

    fun isTutorialDisabled() = false

    fun isOverlayDisabled() = false

    fun isIntervalDisabled() = false

    fun useShortConfig() = false

    fun omitsReferrer() = false

    fun storeLinkPrefix() = "https://play.google.com/store/apps/details?id="

    fun getVariant(context: Context) = ""

    fun getChannel(context: Context) = "default"

    fun getLanguage(): String = Locale.getDefault().language

    /**
     * This uses the first configured locale's country, lowercased, so "US" gives "us" and a locale
     * without a country gives "".
     */
    fun getRegion(context: Context): String = context.resources.configuration.locales[0].country.lowercase()

    fun getRegionSuffix(context: Context) = getRegion(context)

    @Suppress("DEPRECATION")
    fun getVersionCode(): Int {
        val app = CommonApplication.getInstance()
        // This reads the deprecated int versionCode, hence the suppression.
        return app.packageManager.getPackageInfo(app.packageName, 0).versionCode
    }
}
