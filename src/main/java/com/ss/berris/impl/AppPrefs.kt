/*
 * Stores the launcher's persistent user state in one private SharedPreferences file: premium and
 * pro flags, reward points, install time, ad and campaign timestamps, theme ids and per-package
 * values. Most getters read a key with a default, and most setters write one key through apply().
 * Some reads also write, so the order of calls matters: consumeFirstInstall, isFirstTimeWith, the
 * alternate methods and getPromotionEndTime change state on the first or on each call.
 * isProByConfig joins the local flags with remote config values and AppConfig to decide access,
 * and relies on the install time that consumeFirstInstall records.
 */
package com.ss.berris.impl

import android.content.Context

import analytics.RemoteConfigManager

import com.ss.common.Logger

class AppPrefs(private val context: Context) {

    /**
     * Every method below reads and writes this one file, so two methods that use the same key
     * string share that state.
     */
    private val prefs = context.getSharedPreferences("berris_pref", Context.MODE_PRIVATE)

    private fun hasRedeemCode(): Boolean {
        return prefs.contains("redeemCode")
    }

    fun isPremiumByInviting(): Boolean {
        return prefs.getBoolean("isPremiumByInviting", false)
    }

    /**
     * The threshold comes from remote config, so the result can change without any local write.
     */
    fun hasEnoughPoints(): Boolean {
        return getPoints() >= RemoteConfigManager().getInt(RemoteConfigManager.goldToPremiumKey)
    }

    fun isPremium2(): Boolean {
        return prefs.getBoolean("isPremium2", false)
    }

    fun isPremiumVip(): Boolean {
        return prefs.getBoolean("isPremiumVIP", false)
    }

    /**
     * Three separate flags count as premium here; the plain "isPremium" key has no setter in this
     * class.
     */
    fun isPremiumAny(): Boolean {
        return prefs.getBoolean("isPremium", false) || isPremium2() || isPremiumVip()
    }

    fun isPro(): Boolean {
        return prefs.getBoolean("isPro", false)
    }

    fun isPremiumByInvited(): Boolean {
        return prefs.getBoolean("isPremiumByInvited", false)
    }

    private fun isRedeemable(): Boolean {
        return true
    }

    fun isWidgetUnlocked(): Boolean {
        // Returns true for 24 hours after markWidgetUnlocked; with the default of 0 the elapsed
        // time spans decades, so it is false until that method has been called.
        return System.currentTimeMillis() - prefs.getLong("unlockWidget4Free", 0) <= 24 * 60 * 60 * 1000
    }

    fun isXAlarmDisabled(): Boolean {

        return prefs.getBoolean("isXAlarmDisabled", false)
    }

    /**
     * Returns true only on the first call ever, and at that point stamps installedTime, which the
     * free-trial check in isProByConfig measures from.
     */
    fun consumeFirstInstall(): Boolean {
        val firstInstalled: Boolean
        val p = prefs
        firstInstalled = p.getBoolean("firstInstalled", true)
        if (firstInstalled) {
            p.edit().putBoolean("firstInstalled", false).putLong("installedTime", System.currentTimeMillis()).apply()
        }
        return firstInstalled
    }

    fun clearPackageValue(pkg: String) {
        prefs.edit().remove("wpp_$pkg").apply()
    }

    fun setConfigAvailable(configured: Boolean) {
        prefs.edit().putBoolean("isConfigAvailable", configured).apply()
    }

    fun setFromAdCampaign(value: Boolean) {
        prefs.edit().putBoolean("fromAdCampaign", value).apply()
    }

    fun setAttemptPurchase(b: Boolean) {
        prefs.edit().putBoolean("hasAttemptPurchase", b).apply()
    }

    fun setLastInterstitialTime(id: Int, t: Long) {
        prefs.edit().putLong("last_displayed_interstitial_$id", t).apply()
    }

    fun setOriginal(from: String) {
        prefs.edit().putString("original", from).apply()
    }

    fun setPolicyAgreed() {
        prefs.edit().putBoolean("isPolicyAgreed", true).apply()
    }

    fun setPremium2(value: Boolean) {
        prefs.edit().putBoolean("isPremium2", value).apply()
    }

    fun setPremiumVip(value: Boolean) {
        prefs.edit().putBoolean("isPremiumVIP", value).apply()
    }


    fun setRedeemCode(code: String) {
        prefs.edit()
                .putString("redeemCode", code)
                .putLong("redeemTime", System.currentTimeMillis())
                .apply()
    }

    fun markWidgetUnlocked() {
        prefs.edit().putLong("unlockWidget4Free", System.currentTimeMillis()).apply()
    }

    fun setUnlockWidgetIfDefaultLauncher(launcherSet: Boolean) {
        prefs.edit().putBoolean("unlockWidgetIfDefaultLauncherSet", launcherSet).apply()
    }

    fun setPackageValue(pkg: String, value: String) {
        prefs.edit().putString("wpp_$pkg", value).apply()
    }

    /**
     * Clears the update flag, so later incrementNotificationIcon calls return the stored icon
     * without advancing it.
     */
    fun takeNotificationIcon(): Int {
        prefs.edit().putBoolean("shouldUpdateNotificationIcon", false).apply()
        return prefs.getInt("notificationIcon", 0)
    }

    fun addClickedThemeId(id: Int?) {
        id?.apply {
            // Appends ";id" to the stored string, so the list starts with a separator: "" becomes
            // ";5", then ";5;7".
            prefs.edit().putString("clickedThemeIds", "${getClickedThemeIds()};$this").apply()
        }
    }

    fun setDisplayedThemeIds(index: Int, ids: String) {
        prefs.edit().putString("displayedThemeIds" + index, ids).apply()
    }

    /**
     * Stores the total clamped at zero but returns the unclamped sum, e.g. 3 points plus -5 stores
     * 0 and returns -2; it also stamps the reward-video time on every call.
     */
    fun addPoints(num: Int): Int {
        var points = getPoints()
        points += num
        prefs.edit()
                .putInt("points", Math.max(0, points)).putLong("lastRewardVideoWatchMs", System.currentTimeMillis())
                .apply()
        return points
    }

    fun setInvitationCounts(total: Int, invite: Int) {
        prefs.edit()
                .putInt("invitationCounting", invite)
                .putInt("totalInvitationCounting", total)
                .apply()
    }

    fun disableXAlarm() {
        prefs.edit().putBoolean("isXAlarmDisabled", true).apply()
    }

    fun updateThemesCheckTime() {
        prefs.edit().putLong("lastThemesCheckTime", System.currentTimeMillis()).apply()
    }


    fun updatePushTime() {
        prefs.edit().putLong("receivePushTime", System.currentTimeMillis()).apply()
    }

    fun getInstalledTime(): Long {
        return prefs.getLong("installedTime", 0L);
    }

    fun getLastInterstitialTime(id: Int): Long {
        return prefs.getLong("last_displayed_interstitial_$id", 0)
    }

    /**
     * Flips a per-name counter between 0 and 1 and returns the value from before the flip, so
     * successive calls give 0, 1, 0, 1.
     */
    fun alternateTypeFor(name: String): Int {
        val key = "last_${name}_type"
        val i = prefs.getInt(key, 0)
        prefs.edit().putInt(key, (i + 1) % 2).apply()
        return i
    }

    fun getLastRewardVideoWatchMs(): Long {
        return prefs.getLong("lastRewardVideoWatchMs", 0L);
    }


    fun alternateRewardedType(): Int {
        val int = prefs.getInt("lastRewardedType", 0)
        prefs.edit().putInt("lastRewardedType", (int + 1) % 2).apply()
        return int
    }

    fun getClickedThemeIds(): String {
        return prefs.getString("clickedThemeIds", "") ?: ""
    }

    fun getDisplayedThemeIds(index: Int): String {
        return prefs.getString("displayedThemeIds$index", "") ?: ""
    }

    fun getThemesCheckTime(): Long {
        return prefs.getLong("lastThemesCheckTime", 0L)
    }

    /**
     * While the flag is unset or true, each call adds one to a counter that starts at -1, so the
     * first call stores and returns 0 and the next one 1. Once takeNotificationIcon has cleared
     * the flag, nothing is written, and an unset counter is reported as 0 through the max.
     */
    fun incrementNotificationIcon(): Int {
        val int = if (prefs.getBoolean("shouldUpdateNotificationIcon", true)) 1 else 0
        val notificationIcon = prefs.getInt("notificationIcon", -1) + int
        if (int != 0) {
            prefs.edit().putInt("notificationIcon", notificationIcon).apply()
        }
        return Math.max(0, notificationIcon)
    }

    fun getOriginal(): String? {
        return prefs.getString("original", null)
    }

    fun getPoints(): Int {
        return prefs.getInt("points", 0)
    }

    fun getPromotionEndTime(): Long {
        // The deadline is set once, on the first call, to 4 h 12 min 30 s ahead, and is fixed
        // after that, so it is a countdown from first use rather than a rolling window.
        var p = prefs.getLong("promotion_end_time", 0)
        if (p == 0L) {
            val h4 = 4 * 60 * 60 * 1000L
            val m12 = 12 * 60 * 1000L
            val s30 = 30 * 1000L
            p = System.currentTimeMillis() + h4 + m12 + s30
            prefs.edit().putLong("promotion_end_time", p).apply()
        }
        return p
    }

    fun getReceivePushTime(): Long {
        return prefs.getLong("receivePushTime", 0)
    }


    fun getPackageValue(pkg: String): String {
        return prefs.getString("wpp_$pkg", "") ?: ""
    }

    fun hasAttemptedPurchase(): Boolean {
        return prefs.getBoolean("hasAttemptPurchase", false)
    }

    fun hasShared(): Boolean {
        return prefs.getBoolean("hasShared", false)
    }

    fun isProUser(): Boolean {
        // Because && binds tighter than ||, a redeem code counts only together with isRedeemable.
        return isPremiumAny() || isPremiumByInvited() || isPremiumByInviting() || hasRedeemCode() && isRedeemable()
    }

    fun isConfigAvailable(): Boolean {
        return prefs.getBoolean("isConfigAvailable", false)
    }

    fun isProByConfig(): Boolean {

        val config = RemoteConfigManager.getInstance()
        val received = config.getBoolean(RemoteConfigManager.hasReceivedRemoteConfigKey)

        Logger.d("bPref", "has received config:$received")

        // Before remote config has arrived, a configured build grants access, so no user is locked
        // out while values are still missing.
        if (AppConfig.isConfigured() && !received) {
            //we don't parsed configuration yet, have to say true
            return true
        }
        if (!AppConfig.isConfigured()) {
            val result = isProUser() || hasEnoughPoints()
            Logger.d("bPref", "not pro -> $result")
            return result
        }
        // The per-region flag key is built as proConfigurableKey, "_" and the region returned by
        // AppConfig.
        val key = RemoteConfigManager.proConfigurableKey + "_" + AppConfig.getRegion(context)
        val b = config.getBoolean(key)

        Logger.d("bPref", "$key -> $b")

        if (isProUser() || hasEnoughPoints() || b) {
            return true
        } else {
            val freeMin = RemoteConfigManager.getInstance().getInt(RemoteConfigManager.freeTrailMinKey)
            // Minutes since install; for example, installed 30 min ago with freeMin 60 gives true.
            // If installedTime was never stored, it counts from 0, so usedMin is huge and the
            // trial is over.
            val usedMin = (System.currentTimeMillis() - getInstalledTime()) / 60000L
            Logger.d("bPref", "free trail:" + usedMin + ", " + freeMin)
            return usedMin < freeMin
        }
    }

    /**
     * Returns true once for each value of using, then false on every later call.
     */
    fun isFirstTimeWith(using: String): Boolean {
        val key = "isFirstTimeWith$using"
        val b = prefs.getBoolean(key, true)
        prefs.edit().putBoolean(key, false).apply()
        return b
    }

    fun isPolicyAgreed(): Boolean {
        return prefs.getBoolean("isPolicyAgreed", false)
    }

    fun isProAccess(): Boolean {
        return isProByConfig() || isPro()
    }

    fun setPremiumByInviting(value: Boolean) {
        prefs.edit().putBoolean("isPremiumByInviting", value).apply()
    }

    fun setAdsRemoved(value: Boolean) {
        prefs.edit().putBoolean("adsRemoved", value).apply()
    }
}
