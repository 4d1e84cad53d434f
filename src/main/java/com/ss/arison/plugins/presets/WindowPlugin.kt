/*
 * Window-style plugin preset that titles its window from the host and tints its bar, its boundary
 * and its title; hide runs then and leaves the container visible.
 */
package com.ss.arison.plugins.presets

import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.ColorUtils
import com.ss.arison.LayoutIds
import com.ss.arison.ViewIds
import com.ss.arison.plugins.BasePlugin
import com.ss.arison.plugins.PluginHost
import com.ss.arison.views.BoundaryView

class WindowPlugin : BasePlugin() {

    override fun getLayoutId() = LayoutIds.layout_new_plugin_window

    override fun bindView(iPlugin: PluginHost, index: Int, group: ViewGroup) {
        super.bindView(iPlugin, index, group)
        // An empty host title falls back to a fixed label, and a null titleView means no title is
        // set.
        titleView?.text = iPlugin.title.ifEmpty { "WINDOW L30089" }
    }

    override fun setColor(color: Int) {
        // Alpha 102 of 255 is 40% opacity; for example, opaque red 0xFFFF0000 becomes 0x66FF0000,
        // and the bar and the boundary share that value while the title gets the full color.
        val barBackground = ColorUtils.setAlphaComponent(color, 102)
        view.findViewById<View>(ViewIds.bar).setBackgroundColor(barBackground)
        view.findViewById<BoundaryView>(ViewIds.boundaryView).setBoundaryColor(barBackground)
        titleView?.setBackgroundColor(color)
    }

    override fun hide(then: () -> Unit) {
        then()
        container.visibility = View.VISIBLE
    }
}
