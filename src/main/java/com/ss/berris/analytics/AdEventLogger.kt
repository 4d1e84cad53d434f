package com.ss.berris.analytics

import android.content.Context

// screens2 minimal stand-in for screens1's AdEventLogger (the given file replaces it at merge):
// the events screens2's earn-points screen logs.
class AdEventLogger(private val context: Context?) {
    private fun log(index: Int, value: String) = Analytics.logEvent(context, "AdLogs", "slot$index", value)

    fun logLoadByIndex(index: Int) = log(index, "load")

    fun logErrorByIndex(index: Int, msg: String) = log(index, "error_$msg")

    fun logSucceedByIndex(index: Int) = log(index, "succeed")

    fun logCallShowMethodByIndex(index: Int) = log(index, "callShowMethod")

    fun logClickByIndex(index: Int) = log(index, "click")

    fun logDisplayByIndex(index: Int) = log(index, "display")
}
