/*
 * Turns ad lifecycle points into analytics events. Each named method forwards to logEvent with a
 * fixed action label. Each ByIndex variant first turns an ad placement index into an event id
 * through getEventId. logEvent writes a debug line and, when a Context was given, sends the id and
 * label to Analytics under the "AdLogs" category. The companion keeps the placement tags so other
 * code can read the same names without an instance.
 */
package com.ss.berris.analytics

import android.content.Context
import com.ss.berris.ads.AdManager
import com.ss.common.Logger

/**
 * A null context is accepted. In that case logEvent only writes the debug line and sends nothing.
 */
class AdEventLogger(private val context: Context?) {

    fun logRestoreForceShowByIndex(index: Int) = logRestoreForceShow(getEventId(index))

    fun logRestoreForceShow(id: String) = logEvent(id, "restoreForceShow")

    fun logSucceedByIndex(index: Int) = logSucceed(getEventId(index))

    fun logSucceed(id: String) = logEvent(id, "succeed")

    fun logTriggerByIndex(index: Int) = logTrigger(getEventId(index))

    fun logTrigger(id: String) = logEvent(id, "trigger")

    /**
     * The debug output joins id and value with an underscore, so id "resume" with value "load"
     * prints "resume_load". The analytics event carries the two as separate fields.
     */
    fun logEvent(id: String, value: String) {
        Logger.d("AdLogs", "${id}_$value")
        context?.apply {
            Analytics.sendEvent(this, "AdLogs", id, value)
        }
    }

    fun logCallShowMethodByIndex(index: Int) = logCallShowMethod(getEventId(index))

    fun logCallShowMethod(id: String) = logEvent(id, "callShowMethod")

    fun logClickByIndex(index: Int) = logClick(getEventId(index))

    fun logClick(id: String) = logEvent(id, "click")

    fun logDisplayByIndex(index: Int) = logDisplay(getEventId(index))

    fun logDisplay(id: String) = logEvent(id, "display")

    fun logDisplayOnResumeByIndex(index: Int) = logDisplayOnResume(getEventId(index))

    fun logDisplayOnResume(id: String) = logEvent(id, "displayOnResume")

    fun logErrorByIndex(index: Int, error: String) = logError(getEventId(index), error)

    /**
     * The error text itself becomes the event value, so each distinct message appears as its own
     * value under the placement id.
     */
    fun logError(id: String, error: String) = logEvent(id, error)

    fun logForceShowByIndex(index: Int) = logForceShow(getEventId(index))

    fun logForceShow(id: String) = logEvent(id, "forceShow")

    fun logInstanceNullByIndex(index: Int) = logInstanceNull(getEventId(index))

    fun logInstanceNull(id: String) = logEvent(id, "instanceNull")

    fun logLoadByIndex(index: Int) = logLoad(getEventId(index))

    fun logLoad(id: String) = logEvent(id, "load")

    fun logNotAvailableByIndex(index: Int) = logNotAvailable(getEventId(index))

    fun logNotAvailable(id: String) = logEvent(id, "notAvailable")

    fun logNotReadyByIndex(index: Int) = logNotReady(getEventId(index))

    fun logNotReady(id: String) = logEvent(id, "notReady")

    fun logPausedByIndex(index: Int) = logPaused(getEventId(index))

    fun logPaused(id: String) = logEvent(id, "paused")

    /**
     * getEventId below builds its map again on every call. An index that matches no entry yields
     * "unknow", so ByIndex calls never fail on an unrecognised index.
     */
    companion object {
        private const val GO_PREMIUM_TAG = "GoPremiumDialog"
        private const val HOME_BANNER_TAG = "HomeBanner"
        private const val REWARD_IT_TAG = "RewardIT"

        fun getGoPremiumTag() = GO_PREMIUM_TAG

        fun getHomeBannerTag() = HOME_BANNER_TAG

        fun getRewardItTag() = REWARD_IT_TAG

        // Maps an ad placement index to its event id; the later "open" entry replaces "openAd2"
        fun getEventId(index: Int): String = mapOf(
            AdManager.premiumId() to getGoPremiumTag(),
            AdManager.resumeId() to "resume",
            AdManager.bannerId() to getHomeBannerTag(),
            AdManager.rewardAdId() to getRewardItTag(),
            AdManager.exitId() to "ExitInt",
            AdManager.themeApplyId() to "ApplyTheme",
            AdManager.openAdId() to "openAd2",
            AdManager.launcherPageAdId() to "ArisPage",
            AdManager.configAdId() to "config",
            AdManager.openAdId() to "open",
        )[index] ?: "unknow"
    }
}
