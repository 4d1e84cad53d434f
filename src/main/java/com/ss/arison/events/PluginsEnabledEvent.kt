package com.ss.arison.events

/**
 * Posted when the home plugins are switched on or off.
 */
class PluginsEnabledEvent(private val enabled: Boolean) {
    /**
     * Java callers see a plain isEnabled() getter on the private field.
     */
    fun isEnabled() = enabled
}
