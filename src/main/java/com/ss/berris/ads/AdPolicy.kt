package com.ss.berris.ads

import com.ss.berris.impl.AppConfig
import com.ss.berris.impl.AppPrefs

/**
 * When an ad may show: its slot's remote switch is on and at least the slot's gap (minutes, from
 * Remote Config) has passed since that slot's last ad.
 */
class AdPolicy {

    /**
     * This is kept in memory per instance and keyed by source, not slot, so gaps start over with a
     * new process.
     */
    private val lastAllowed = HashMap<String, Long>()

    /**
     * For ads asked for by a dialog (key = its source): allowed at most once per gap of the slot;
     * an allowed ad starts the next gap.
     */
    fun isAllowed(key: String, adType: Int): Boolean {
        if (AppConfig.shouldSkipAds()) return false
        val now = System.currentTimeMillis()
        // A key not yet seen counts as last allowed at 0, so its first ad passes. With a 3 min
        // gap, a request 2 min after the last one is refused.
        if (now - (lastAllowed[key] ?: 0L) < gapMs(adType)) return false
        // Only allowed requests reset the time; refused ones don't push the gap back.
        lastAllowed[key] = now
        return true
    }

    companion object {
        val policy = AdPolicy()

        /** A slot's ad is on when its remote switch is on and its gap since the last one passed. */
        fun isEnabled(prefs: AppPrefs, id: Int): Boolean {
            if (AppConfig.shouldSkipAds() || !AdManager.isEnabled(id)) return false
            // Nothing is recorded here, so the gap starts only once the caller stores the shown
            // ad's time in prefs.
            return System.currentTimeMillis() - prefs.getLastInterstitialTime(id) >= gapMs(id)
        }

        private fun gapMs(id: Int): Long = AdManager.getInterval(id) * 60_000L
    }
}
