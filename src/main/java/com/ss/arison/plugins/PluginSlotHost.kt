package com.ss.arison.plugins

/**
 * The launcher that holds the home plugin panels: their settings and slot changes.
 */
interface PluginSlotHost {
    /**
     * Values are strings only, so a caller keeping numbers or flags must encode them as text.
     */
    fun getSetting(key: String): String
    fun putSetting(key: String, value: String)

    /** Puts plugin (an id of PluginFactory) into slot index (1-based). */
    fun updatePlugin(index: Int, plugin: Int)
}
