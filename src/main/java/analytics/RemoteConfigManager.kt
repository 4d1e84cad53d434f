/*
 * Wraps Firebase Remote Config in one lazily created, shared manager. The first read through any
 * getter configures the Firebase instance and starts a fetch without waiting for it. The region
 * getters look up a key with the region suffix first, then the plain key, then fall back to the
 * caller's default. The plain getters return Firebase's own converted values and fall back to
 * false, 0 or an empty string only when no instance exists. The companion holds the parameter
 * names and the singleton accessor, and FeatureKeys re-exposes one of those names.
 */
package analytics

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.ss.berris.impl.AppConfig
import com.hack.launcher.beth.R

class RemoteConfigManager {
    /**
     * Cached Firebase instance. It stays null until getConfig first runs, and every getter reaches
     * Firebase through it.
     */
    private var remoteConfig: FirebaseRemoteConfig? = null

    /**
     * Sets up the instance once: it stores the settings, then the defaults from
     * remote_config_defaults, then starts fetchAndActivate. None of these returned tasks is
     * awaited, so a read just after first use may see defaults or previously activated values
     * instead of freshly fetched ones.
     */
    private fun getConfig(): FirebaseRemoteConfig? {
        if (remoteConfig == null) {
            remoteConfig = FirebaseRemoteConfig.getInstance()
            // A minimum fetch interval of 3600 seconds means a fetch within one hour of the last
            // successful one is served from the cache.
            remoteConfig?.setConfigSettingsAsync(
                FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600L).build()
            )
            remoteConfig?.setDefaultsAsync(R.xml.remote_config_defaults)
            // The fetch starts only when the instance is first created. Later calls to getConfig,
            // including those made by fetchConfig, never fetch again.
            remoteConfig?.fetchAndActivate()
        }
        return remoteConfig
    }

    /**
     * For key "x" and region suffix "us", this reads "x_us". If that is empty it reads "x", and if
     * that is also empty it returns def. Firebase reports a missing string parameter as empty, so
     * an unset region key falls through to the plain key.
     */
    fun getRegionBoolean(context: Context, key: String, def: Boolean): Boolean {
        val suffix = AppConfig.getRegionSuffix(context)

        // the region specific value wins, the plain key is the fallback
        var raw = getConfig()?.getString("${key}_$suffix").orEmpty()
        if (raw.isEmpty()) {
            raw = getConfig()?.getString(key).orEmpty()
        }

        // A non-empty value is never replaced by def here. Only the conversion below decides the
        // result.
        return if (raw.isEmpty()) def else
            try {
                // Kotlin's toBoolean is true only for "true" in any letter case. A value such as
                // "1" or "yes" yields false rather than def.
                raw.toBoolean()
            } catch (e: Exception) {
                def
            }
    }

    /**
     * Reads the plain key with no region lookup. The result is false only when there is no
     * instance; otherwise Firebase's own boolean conversion of the parameter is returned.
     */
    fun getBoolean(key: String): Boolean {
        return getConfig()?.getBoolean(key) ?: false
    }

    /**
     * Uses the same region-then-plain-key order as getRegionBoolean. "12" returns 12. Values such
     * as "3.5", "abc" or "3000000000" (outside Int range) make toInt throw, and def is returned
     * instead.
     */
    fun getRegionInt(context: Context, key: String, def: Int): Int {
        val suffix = AppConfig.getRegionSuffix(context)

        // the region specific value wins, the plain key is the fallback
        var raw = getConfig()?.getString("${key}_$suffix").orEmpty()
        if (raw.isEmpty()) {
            raw = getConfig()?.getString(key).orEmpty()
        }

        return if (raw.isEmpty()) def else
            try {
                raw.toInt()
            } catch (e: Exception) {
                def
            }
    }

    /**
     * Firebase stores the number as a Long, and toInt keeps only its low 32 bits. For example,
     * 4294967297 becomes 1. The result is 0 only when there is no instance.
     */
    fun getInt(key: String): Int {
        return getConfig()?.getLong(key)?.toInt() ?: 0
    }

    /**
     * Plain-key string with no region lookup. It is empty both when the parameter is missing and
     * when there is no instance.
     */
    fun getString(key: String): String {
        return getConfig()?.getString(key).orEmpty()
    }

    /**
     * Its only effect is to force the lazy setup in getConfig, so calling it early starts the
     * first fetch sooner. A second call does nothing further.
     */
    fun fetchConfig() {
        getConfig()
    }

    /**
     * Parameter names read through the getters. The region getters append "_" and the region
     * suffix to them. The two Int values ending in Default are fallbacks that callers can pass as
     * def.
     */
    companion object {
        val shareNameCardProfileMustSetKey = "share_name_card_profile_must_set"
        val shareNameCardRequiredKey = "share_name_card_required"
        val profileNotRequiredUseDefaultKey = "profile_not_required_use_default"
        val adReloadMethodKey = "ad_reload_method"
        val loginRequiredGoVipKey = "loginRequiredGoVIP"
        /**
         * Fallback for loginRequiredGoVipKey when it is read with getRegionInt.
         */
        val loginRequiredGoVipDefault = 1
        val countToR4pKey = "count_to_r4p"
        val showPTutorialOnStartKey = "show_p_tutorial_on_start"
        val gpaaOffsetKey = "gpaa_offset"
        val tutorialDefaultHomeKey = "tutorial_default_home"
        val campaignVipFailed2Key = "campaign_vip_failed2"
        val campaignStoreKey = "campaign_store"
        val campaignExitKey = "campaign_exit"
        val campaignConfigKey = "campaign_config"
        val memoryWidgetBlingKey = "memory_widget_bling"
        val hourToDisplayUnlockKey = "hour_to_display_unlock"
        val displayCountDownKey = "displayCountDown"
        val adGapArisOnResumeKey = "adGapArisOnResume"
        val goPremiumAfterAdsGapKey = "go_premium_after_ads_gap"
        val setHomeToUnlockPlugin1stKey = "set_home_to_unlock_plugin_1st"
        val widgetFreeMethodMaxKey = "widget_free_method_max"
        val campaignLandscapeEntered2Key = "campaign_landscape_entered2"
        val pipeColorsKey = "pipe_colors"
        val windowAdEnabled2Key = "window_ad_enabled2"
        val adGapWindowReload2Key = "ad_gap_window_reload2"
        val unlockPluginPremium1stKey = "unlock_plugin_premium_1st"
        val applyThemeStrategyKey = "apply_theme_strategy"
        val adWindowMaxVisible2Key = "ad_window_max_visible2"
        val adIdWindow8Key = "adIdWindow8"
        val hasReceivedRemoteConfigKey = "has_received_remote_config"
        val proConfigurableKey = "pro_configurable"
        val minsToWatchRewardVideoKey = "minsToWatchRewardVideo"
        val checkThemesTimeMinKey = "check_themes_time_min"
        val adGapOnEnterKey = "ad_gap_on_enter"
        val shouldDisplayAdOnResumeKey = "shouldDisplayAdOnResume"
        val shouldClearNewThemeHintKey = "shouldClearNewThemeHint"
        val usePopupNewThemeKey = "usePopupNewTheme"
        val useVideoForRewardOnlyKey = "useVideoForRewardOnly"
        val forceDisplayWhenNotReadyKey = "forceDisplayWhenNotReady"
        val applyThemeFreeMaxKey = "apply_theme_free_max"
        val alwaysDisplayAdOnEarningPtsKey = "always_display_ad_on_earning_pts"
        val enableApplyThemeFreeKey = "enable_apply_theme_free"
        val goPremiumOnWidgetMethodKey = "goPremiumOnWidgetMethod"
        val goldToPremiumKey = "goldToPremium"
        val pointsGoalKey = "points_goal"
        val showQuitDialogKey = "show_quit_dialog"
        val showTiredOfVideosKey = "showTiredOfVideos"
        val showTiredOfVideosIntervalKey = "showTiredOfVideosInterval"
        val showBootLogKey = "showBootLog"
        val displayEarnPointsDialogKey = "displayEarnPointsDialog"
        val displayPushHomeSetKey = "displayPushHomeSet"
        val displaySetDefaultHomeDialogKey = "displaySetDefaultHomeDialog"
        val displayOriginalPriceKey = "displayOriginalPrice"
        val displayLastMinuteDiscountKey = "displayLastMinuteDiscount"
        val shouldDisplayAdNotEarningPtsKey = "should_display_ad_not_earning_pts"
        val resumeAdFreezeMinuteKey = "resumeAdFreezeMinute"
        val rewardedNotEnabledKey = "rewarded_not_enabled"
        val unlockAdNotLoadedKey = "unlock_ad_not_loaded"
        val numberToLuckyDrawKey = "number_to_lucky_draw"
        val alwaysUnlockMemoryWidgetKey = "always_unlock_memory_widget"
        val alwaysUseSystemNotificationKey = "always_use_system_notification"
        val themeKeyboardLocked2Key = "theme_keyboard_locked2"

        //Intervals and gaps
        val adGapOnResumeKey = "adGapOnResume"
        val adGapExitInterstitialKey = "adGapExitInterstitial"
        val adGapApplyThemeKey = "adGapApplyTheme"
        val adGapAppDrawerKey = "adGapAppDrawer"
        val adGapGoPremiumKey = "adGapGoPremium"
        val adGapBannerKey = "ad_gap_banner"
        val adGapBannerReloadKey = "ad_gap_banner_reload"

        val adIdAppDrawerKey = "adIdAppDrawer"

        //alarm
        val alarmEnabledKey = "alarm_enabled"
        val alarmGapInHoursKey = "alarm_gap_in_hours"
        val alarmIgnoreOnHomeSetKey = "alarm_ignore_on_home_set"
        val alarmSetOnSplashKey = "alarm_set_on_splash"

        /**
         * Names the same parameter as its value. It pairs with removeAdPeriodHourDefault below, a
         * fallback of 24.
         */
        val remove_ad_period_hour = "remove_ad_period_hour"
        val removeAdPeriodHourDefault = 24

        /**
         * "use_popup_new_theme" is a different parameter name from usePopupNewThemeKey's
         * "usePopupNewTheme". The two keys read separate values.
         */
        val shouldUsePopupInApplyThemeKey = "use_popup_new_theme"

        //Ad IDs
        val adIdOnResume6Key = "adIdOnResume6"
        val adIdRewardedVideo8Key = "adIdRewardedVideo8"
        val adIdGoPremium8Key = "adIdGoPremium8"
        val adIdWallpaperFeedKey = "adIdWallpaperFeed"
        val adIdBanner8Key = "adIdBanner8"
        val adIdAppOpen2Key = "adIdAppOpen2"

        /*
        Ad enable switches
         */

        val adEnabledGoPremiumV2Key = "adEnabledGoPremium_v2"
        val adIdRewardInterstitial8Key = "adIdRewardInterstitial8"
        val adIdExitBanner2Key = "adIdExitBanner2"

        val adEnabledAppDrawer2Key = "adEnabledAppDrawer2"
        val adEnabledConfigThemeKey = "adEnabledConfigTheme"
        val adEnabledAppOpen2Key = "adEnabledAppOpen2"
        val adEnabledExitBanner2Key = "adEnabledExitBanner2"
        val adEnabledOnResumeKey = "adEnabledOnResume"
        val adEnabledExitInterstitialKey = "adEnabledExitInterstitial"
        val adEnabledApplyThemeKey = "adEnabledApplyTheme"

        val bannerAdEnabled5Key = "banner_ad_enabled5"

        val testKey = "test"

        //Related To Ads
        val adWindowReloadKey = "ad_window_reload"
        val adGapWindow2Key = "ad_gap_window2"
        val alwaysReloadInterstitialAdKey = "always_reload_interstitial_ad"
        val interstitialOnResumeKey = "interstitial_on_resume"
        val interstitialOnResumeProKey = "interstitial_on_resume_pro"
        val interstitialGoPremiumKey = "interstitial_go_premium"

        val itAdHasBaseEcpmKey = "itAdHasBaseEcpm"
        val toManyAdsCurrenciesKey = "to_many_ads_currencies"
        val itTimeoutMsKey = "itTimeoutMS"
        val itManualTimeoutKey = "itManualTimeout"
        val adBannerMaxVisibleKey = "ad_banner_max_visible"

        val alarmEnabledOnInitKey = "alarm_enabled_on_init"
        val alarm2ThemeIdsKey = "alarm2_theme_ids"
        val alarm2BannerMappingKey = "alarm2_banner_mapping"

        val countToLockWidgetKey = "count_to_lock_widget"
        val serverWallpaperPrefixKey = "server_wallpaper_prefix"
        val tutorialBlogListKey = "tutorial_blog_list"
        val goPremiumAfterArisPageAdKey = "goPremiumAfterArisPageAd"
        val adEnabledResumeArisPageKey = "adEnabledResumeArisPage"
        val rewardAsFreeMethodKey = "reward_as_free_method"
        val wppAppPkgNameKey = "wppAppPkgName"
        val isConfigAvailableKey = "is_config_available"
        val enableLoadRewardOnStartKey = "enableLoadRewardOnStart"
        val pushApplyNowKey = "push_apply_now"
        val notificationAdTypeKey = "notification_ad_type"
        val keyboardAsDfLangsKey = "keyboard_as_df_langs"
        val clickWidgetToChangeKey = "click_widget_to_change"
        val pushDefaultIconKey = "push_default_icon"
        val freeTrailMinKey = "free_trail_min"
        val showFreeMethodMax3Key = "show_free_method_max3"
        val showSetHomeMax2Key = "show_set_home_max2"
        val showRateUsMax2Key = "show_rate_us_max2"

        val notificationReplyEnabledKey = "notification_reply_enabled"
        val memoryCleanIntervalKey = "memory_clean_interval"
        val locationShowSendBtnKey = "locationShowSendBtn"
        val wordsInShareLocationKey = "words_in_share_location"

        /**
         * Shared manager, created by the first getInstance call and returned on every call after
         * it.
         */
        private var instance: RemoteConfigManager? = null

        /**
         * Creating the manager does not touch Firebase. Firebase is set up only when a getter or
         * fetchConfig first calls getConfig.
         */
        fun getInstance(): RemoteConfigManager {
            if (instance == null) {
                instance = RemoteConfigManager()
            }
            return instance!!
        }
    }

    /** Keys of the tutorial features. */
    object FeatureKeys {
        /**
         * Reads the companion constant, so this name and the companion's name always hold the same
         * string.
         */
        val tutorialDefaultHomeKey = RemoteConfigManager.tutorialDefaultHomeKey
    }
}
