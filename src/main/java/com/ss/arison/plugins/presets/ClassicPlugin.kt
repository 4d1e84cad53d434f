/*
 * Binds the classic plugin layout around a terminal console view: bindView finds the console once
 * super.bindView has run, setColor forwards the color to it, and hide waits for the console's
 * display(false) callback before it collapses the container.
 */
package com.ss.arison.plugins.presets

import android.view.View
import android.view.ViewGroup
import com.ss.arison.LayoutIds
import com.ss.arison.ViewIds
import com.ss.arison.plugins.BasePlugin
import com.ss.arison.plugins.PluginHost
import com.ss.views.TerminalConsoleView

class ClassicPlugin : BasePlugin() {

    /**
     * Assigned only in bindView, so setColor or hide called before bindView throws because this
     * lateinit field is still unset.
     */
    lateinit var terminalConsoleView: TerminalConsoleView

    override fun getLayoutId() = LayoutIds.layout_new_plugin_classic

    override fun bindView(iPlugin: PluginHost, index: Int, group: ViewGroup) {
        super.bindView(iPlugin, index, group)
        terminalConsoleView = view.findViewById(ViewIds.terminal_console)
    }

    override fun setColor(color: Int) {
        super.setColor(color)
        terminalConsoleView.setColor(color)
    }

    override fun hide(then: () -> Unit) {
        // The container is collapsed and then is invoked only inside this callback, so the
        // caller's continuation runs after the console has finished hiding.
        terminalConsoleView.display(false) {
            container.visibility = View.GONE
            then.invoke()
        }
    }
}
