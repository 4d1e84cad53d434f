/*
 * Sends theme-loading messages to analytics under the event "loadTheme", with the text stored
 * under key "f".
 */
package com.ss.berris.themes

import android.content.Context
import com.ss.berris.analytics.Analytics

/**
 * Helper class for logging
 */
object ThemeLogger {

    private val TAG = "loadTheme"
    fun logMessage(context: Context, msg: String) {
        Analytics.logEventWithKey(context, TAG, "f", msg)
    }

}
