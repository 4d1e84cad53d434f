package com.ss.aris.open.util

object TimeUtil {
    /**
     * A duration as days, hours, minutes and seconds, leaving out leading zero units:
     * 3_723_000 ms gives "1h 2m 3s", 5_000 gives "5s".
     */
    @JvmStatic
    fun getDurationBreakdown(millis: Long): String {
        // Milliseconds are dropped, so 1_999 gives "1s". Zero units between others stay: 3_600_000
        // gives "1h 0m 0s".
        var seconds = millis / 1000
        val days = seconds / 86400
        seconds %= 86400
        val hours = seconds / 3600
        seconds %= 3600
        val minutes = seconds / 60
        seconds %= 60
        val sb = StringBuilder()
        // A negative duration shows only its seconds: -3_723_000 gives "-3s".
        if (days > 0) sb.append(days).append("d ")
        if (days > 0 || hours > 0) sb.append(hours).append("h ")
        if (days > 0 || hours > 0 || minutes > 0) sb.append(minutes).append("m ")
        sb.append(seconds).append("s")
        return sb.toString()
    }
}
