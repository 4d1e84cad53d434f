package com.ss.arison.plugins

import android.content.Context

/**
 * Settings of the home plugins: the plugin id of each slot (1-based) and values plugins keep.
 */
class PluginSettings(context: Context) {
    private val prefs = context.getSharedPreferences("plugin_settings", Context.MODE_PRIVATE)

    /**
     * An unset slot reads the factory default: BATTERY_MEMORY for slot 1, MATRIX for the rest.
     */
    fun getPluginAt(index: Int): Int = prefs.getInt("slot_$index", PluginFactory.defaultPluginAt(index))

    fun setPluginAt(index: Int, plugin: Int) {
        prefs.edit().putInt("slot_$index", plugin).apply()
    }

    /**
     * A missing key gives an empty string, never null.
     */
    fun getString(key: String): String = prefs.getString(key, "") ?: ""

    fun putString(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }
}
