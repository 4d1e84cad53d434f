/*
 * Sends store analytics under the fixed "stores2" category, with messages as events and clicks as
 * "click" actions.
 */
package com.ss.berris.store

import android.content.Context
import com.ss.berris.analytics.Analytics

object StoreAnalytics {
    fun logMessage(context: Context, msg: String) {
        Analytics.logEvent(context, "stores2", msg)
    }

    fun logClick(context: Context, value: String) {
        Analytics.logAction(context, "stores2", "click", value)
    }
}
