package com.usethisname.another.ptsd.alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.calvoto.ThemeNotifier
import com.ss.berris.impl.AppPrefs

/**
 * Receives the theme alarm set by AlarmScheduler and hands it to ThemeNotifier, unless the alarm
 * was disabled in AppPrefs.
 */
class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Checked when the alarm fires, so disabling after scheduling still stops it.
        if (AppPrefs(context).isXAlarmDisabled()) return
        // A missing "from" is passed on as an empty string.
        ThemeNotifier().onPushReceived(context, intent.getStringExtra("from") ?: "")
    }
}
