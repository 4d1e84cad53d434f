/*
 * Sets a one-shot broadcast alarm a day from now. Every call builds a matching PendingIntent (same
 * action, package and request code 0), so a new call replaces the pending alarm and its "from"
 * extra instead of adding another.
 */
package com.usethisname.another.ptsd.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

/**
 * Schedules the daily theme alarm (a broadcast to this app's theme notifier).
 */
object AlarmScheduler {
    const val ACTION = "com.ss.aris.THEME_ALARM"

    fun schedule(context: Context, from: String) {
        val intent = Intent(ACTION).setPackage(context.packageName).putExtra("from", from)
        val pending = PendingIntent.getBroadcast(context, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val alarm = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // RTC does not wake the device; a due alarm is delivered when the device next wakes.
        alarm.set(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, pending)
    }
}
