package com.ss.arison.plugins

import android.content.Context

/** Minimal stand-in (screens1) for the launcher's plugin slot settings: the plugin id of a slot, -1 when never set. */
class PluginSettings(context: Context) {
    private val prefs = context.getSharedPreferences("plugin_settings", Context.MODE_PRIVATE)

    fun getPluginAt(slot: Int): Int = prefs.getInt("plugin_$slot", -1)
}
