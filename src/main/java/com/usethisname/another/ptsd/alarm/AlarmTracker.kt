package com.usethisname.another.ptsd.alarm

import android.content.Context
import com.ss.berris.analytics.Analytics

/**
 * Analytics events of the theme alarm: its notification (id and stage) and the daily free theme dialog.
 */
object AlarmTracker {

    fun track(context: Context, id: String, name: String) {
        // The stage is appended, e.g. "click" logs "alarm_click" with the notification id.
        Analytics.logEvent(context, "alarm_$name", id)
    }

    fun logEvent(context: Context, event: String) {
        Analytics.logEvent(context, "alarm", event)
    }
}
