/*
 * Turns each usage event into one debug line through Logger under the "Analytics" tag. Every
 * wrapper except logEventWithKey funnels into logEvent, so changing its format changes them all.
 * context is taken by every method, but only trackResume and trackPause read it, for the class's
 * simple name.
 */
package com.ss.berris.analytics

import android.content.Context
import com.ss.common.Logger

/**
 * Usage events, logged through Logger; no analytics service is attached.
 */
object Analytics {
    private const val TAG = "Analytics"

    @JvmStatic
    fun logEvent(context: Context?, event: String, vararg values: String?) {
        // The values are joined by "_": logEvent(c, "launch", "home", "land") logs "launch
        // home_land". A null value prints as "null", and no values leaves a trailing space after
        // the event.
        Logger.d(TAG, "$event ${values.joinToString("_")}")
    }

    fun logEventWithKey(context: Context?, event: String, key: String, value: String?) {
        Logger.d(TAG, "$event $key=$value")
    }

    fun logAction(context: Context?, category: String, action: String, value: String?) = logEvent(context, category, action, value)

    fun sendEvent(context: Context?, category: String, action: String, value: String?) = logEvent(context, category, action, value)

    fun track(context: Context?, page: String, action: String) = logEvent(context, page, action)

    fun trackLaunch(context: Context?, event: String, from: String, orientation: String) = logEvent(context, event, from, orientation)

    fun trackReport(context: Context?, event: String?) = logEvent(context, "report", event)

    /**
     * An activity class named Home, for example, logs "resume Home".
     */
    fun trackResume(context: Context) = logEvent(context, "resume", context.javaClass.simpleName)

    fun trackPause(context: Context) = logEvent(context, "pause", context.javaClass.simpleName)

    fun onResume(context: Context) = trackResume(context)

    fun onPause(context: Context) = trackPause(context)
}
