/*
 * Sends user action messages to Analytics, using a counter kept in "user_behavior" preferences as
 * each event id. The cap holds across restarts.
 */
package com.ss.berris.analytics

import android.content.Context

class UserBehaviorLogger(private val context: Context) {
    private val prefs = context.getSharedPreferences("user_behavior", Context.MODE_PRIVATE)
    private val tag = "UserBehaviors"

    // Only the first 10 messages are reported
    fun record(msg: String) {
        var index = prefs.getInt("index", 0)
        if (index < 10) {
            Analytics.sendEvent(context, tag, index.toString(), msg)
            prefs.edit().putInt("index", ++index).apply()
        }
    }
}
