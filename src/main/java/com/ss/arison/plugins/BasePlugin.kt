package com.ss.arison.plugins

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.hack.launcher.beth.R

/**
 * A frame that a plugin panel is shown in (the presets: classic, empty, single, terminal, window).
 * Its layout holds the panel's content in plugin_container and may have a title.
 */
abstract class BasePlugin {

    lateinit var view: View
        private set
    lateinit var container: ViewGroup
        private set
    var titleView: TextView? = null
        private set

    abstract fun getLayoutId(): Int

    /**
     * Inflates the frame for slot index of group; its title is the host's.
     */
    open fun bindView(iPlugin: PluginHost, index: Int, group: ViewGroup) {
        // attachToRoot is false, so group only supplies the context and layout params, and the
        // caller adds the view.
        view = LayoutInflater.from(group.context).inflate(getLayoutId(), group, false)
        // Every frame layout must hold plugin_container, since container is non-null and is used
        // as the content parent.
        container = view.findViewById(R.id.plugin_container)
        // This is null when the layout has no title view, so every use of titleView goes through
        // ?.
        titleView = view.findViewById(R.id.title)
        titleView?.text = iPlugin.title
    }

    open fun setColor(color: Int) {
        titleView?.setTextColor(color)
    }

    open fun setBackgroundColors(barColor: Int, cardColor: Int) {}

    /** Hides the frame's content, then runs then. */
    abstract fun hide(then: () -> Unit)
}
