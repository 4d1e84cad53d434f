/*
 * Shows plugins as console overlays. If the executable carries a widgetId query, the pipe opens
 * that one plugin; otherwise it opens a three-column grid of every plugin from PluginFactory. A
 * tap in the grid goes to displayPlugin. displayPlugin builds the plugin's panel, puts it on the
 * bus, colors it from the console, starts it and shows it in its own overlay. Closing that overlay
 * takes the panel off the bus. Both paths cast the console to AdvanceConsole.
 */
package com.ss.arison.plugins

import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.action.SimpleActionPipe
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.R
import com.ss.arison.folder.FolderOverlayView
import android.view.View
import android.view.WindowManager

class PluginsFolderPipe(type: Int) : SimpleActionPipe(type) {

    override fun doExecute(pipe: Pipe, callback: BasePipe.OutputCallback?) {
        val console = this.console as AdvanceConsole

        // "?widgetId=<id>" opens that plugin in a window instead of the grid.
        val widgetId = pipe.executable.substringAfter("?widgetId=", "")
        // substringAfter returns the empty default when the marker is absent, so "x?widgetId=32"
        // yields "32" while an executable without the marker falls through to the grid.
        if (widgetId.isNotEmpty()) {
            // toInt throws if the text after the marker is not a number, and first throws if no
            // plugin has that id.
            displayPlugin(PluginFactory.getPlugins().first { it.id == widgetId.toInt() })
            return
        }
        val data = PluginFactory.getPlugins()

        val view = FolderOverlayView(context, null)
        // Color 0 is fully transparent, so only the icons show.
        view.setBackgroundColor(0)
        view.layoutManager = GridLayoutManager(context, 3)
        val pluginAdapter = PluginAdapter(data, R.layout.item_folder_pipe, data)
        view.adapter = pluginAdapter
        view.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
                val plugin = pluginAdapter.getItem(position)!!
                displayPlugin(plugin)
            }
        })

        // The grid overlay is 320 by 320 and is tied to the pipe, whereas plugin overlays pass
        // null.
        console.displayOverlay(view, pipe, 320, 320, object : AdvanceConsole.ViewEventCallback {
            override fun onViewClosed(): Boolean {
                return true
            }

            override fun onFocusChange(focused: Boolean) {

            }
        })
    }

    private fun displayPlugin(plugin: Plugin) {
        val id = plugin.id
        val panel =
            PluginFactory.createPanel(0, id, context, this.console, null)
        val console = this.console as AdvanceConsole
        panel.setSimpleMode(true)
        // The panel joins the bus while it is shown as an overlay. onViewClosed lets it go
        // again, so these two calls must stay paired.
        panel.registerBus()

        val panelView = panel.createConsoleView()
        // Texture consoles supply themeTextColor; other consoles use the AdvanceConsole textColor.
        val color = if (this.console is ITextureAris) {
            (this.console as ITextureAris).themeTextColor
        } else {
            console.textColor
        }
        panel.setStyle(color)
        // start is given NoOpAction, so invoking its callback does nothing.
        panel.start(NoOpAction)
        // plugin type 32 gets a full-height overlay
        console.displayOverlay(
            panelView,
            null,
            200,
            (if (id == 32) WindowManager.LayoutParams.MATCH_PARENT else 200),
            object : AdvanceConsole.ViewEventCallback {
                override fun onViewClosed(): Boolean {
                    panel.unregisterBus()
                    return true
                }

                override fun onFocusChange(focused: Boolean) {

                }
            })
    }

    override fun getDisplayName(): String {
        return "window"
    }

    override fun resolveDefaultIcon(pipe: Pipe): Int {
        return R.drawable.ic_folder_white
    }
}
