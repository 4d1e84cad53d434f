package com.ss.arison.plugins

import android.content.Context
import android.view.ViewGroup
import com.hack.launcher.beth.R
import com.ss.aris.open.console.Console
import com.ss.arison.plugins.imp.AgentCardPlugin
import com.ss.arison.plugins.imp.BatteryMemoryPlugin
import com.ss.arison.plugins.imp.LocationMapPlugin
import com.ss.arison.plugins.imp.MatrixPlugin

/**
 * The plugins there are, and the panel of each.
 */
object PluginFactory {
    const val AGENT_CARD = 1
    const val BATTERY_MEMORY = 2
    const val LOCATION_MAP = 3
    /** Shown full height in a window. */
    const val MATRIX = 32

    /**
     * all() and getPlugins() return this same list, in this order.
     */
    private val plugins = listOf(
        Plugin(AGENT_CARD, R.drawable.ic_plugin_agent_card, R.drawable.ic_plugin_agent_card),
        Plugin(BATTERY_MEMORY, R.drawable.ic_plugin_battery_memory, R.drawable.ic_plugin_battery_memory),
        Plugin(LOCATION_MAP, R.drawable.ic_plugin_location_map, R.drawable.ic_plugin_location_map),
        Plugin(MATRIX, R.drawable.ic_plugin_matrix, R.drawable.ic_plugin_matrix)
    )

    fun all(): List<Plugin> = plugins

    /**
     * An id not in the list throws NoSuchElementException here, whereas createPanel falls back to
     * the matrix.
     */
    fun getIconRes(id: Int): Int = plugins.first { it.id == id }.iconRes

    fun getPlugins(): List<Plugin> = plugins

    /** The plugin of each slot until the user picks another: battery/memory, then matrix. */
    fun defaultPluginAt(index: Int): Int = if (index == 1) BATTERY_MEMORY else MATRIX

    /**
     * The panel of plugin id for slot index (0 for a window); unknown ids give the matrix.
     */
    fun createPanel(index: Int, id: Int, context: Context, console: Console, group: ViewGroup?): BasePluginPanel {
        // Any id without its own branch, MATRIX included, gets a MatrixPlugin.
        val panel = when (id) {
            AGENT_CARD -> AgentCardPlugin(context, console, group)
            BATTERY_MEMORY -> BatteryMemoryPlugin(context, console, group)
            LOCATION_MAP -> LocationMapPlugin(context, console, group)
            else -> MatrixPlugin(context, console, group)
        }
        // index is set after construction, so a panel's constructor still sees 0.
        panel.index = index
        return panel
    }

    /**
     * The panel for a home slot of the launcher host (which is also the console); it keeps its
     * values in the plugin settings.
     */
    fun createPlugin(index: Int, plugin: Int, context: Context, host: PluginSlotHost, container: ViewGroup): BasePluginPanel {
        // host must also implement Console; otherwise this cast throws ClassCastException.
        val panel = createPanel(index, plugin, context, host as Console, container)
        // Only slot panels get settings; a panel from createPanel alone keeps null.
        panel.settings = PluginSettings(context)
        return panel
    }
}
