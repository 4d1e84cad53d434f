/*
 * Ghost action pipe that lets the user pick a window plugin and then starts another pipe with that
 * plugin's id. The executable show_window first logs an event and shows a tutorial overlay, and a
 * tap on that overlay dismisses it and opens the picker; any other or missing executable opens the
 * picker directly. The picker is a dialog listing PluginFactory.all() in a two-column grid, and
 * tapping an item closes the dialog and runs a pipe script that carries the plugin id as widgetId.
 */
package com.ss.arison.tutorial

import android.app.Dialog
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import indi.shinado.piping.utils.DisplayUtil
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.action.GhostActionPipe
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.aris.open.pipes.pri.PRI
import com.ss.arison.LayoutIds
import com.ss.arison.R
import com.ss.arison.StyleIds
import com.ss.arison.ViewIds
import com.ss.arison.plugins.Plugin
import com.ss.arison.plugins.PluginFactory
import com.ss.berris.analytics.Analytics

class AddNewWindowPipe(id: Int) : GhostActionPipe(id) {

    override fun doExecute(pipe: Pipe?, callback: BasePipe.OutputCallback) {
        // A null pipe or executable becomes the empty string, so it falls through to the else
        // branch and opens the picker with no tutorial.
        when (pipe?.executable ?: "") {
            "show_window" -> {
                Analytics.logEvent(context, "widget", "show_window")
                val view = LayoutInflater.from(context).inflate(LayoutIds.layout_add_new_window_tutorial, null)
                // The cast requires console to be an AdvanceConsole, or it throws
                // ClassCastException.
                val overlay = (console as AdvanceConsole).displayOverlay(view, pipe, 100, 100, object : AdvanceConsole.ViewEventCallback {
                    override fun onFocusChange(hasFocus: Boolean) {
                    }

                    override fun onViewClosed(): Boolean = true
                })

                // The listener covers the whole inflated tutorial view, so a tap anywhere on it
                // moves on to the picker.
                view.setOnClickListener {
                    overlay.dismiss()
                    selectPlugins()
                }
            }
            else -> {
                selectPlugins()
            }
        }

    }

    private fun selectPlugins() {
        val dialog = Dialog(context, StyleIds.MGDialog)
        dialog.setContentView(LayoutIds.dialog_select_plugin)
        dialog.show()

        val  recyclerView= dialog.findViewById<RecyclerView>(ViewIds.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(context, 2)

        val btnGoPremium = dialog.findViewById<View>(ViewIds.btn_go_premium)
        // The premium button is always hidden in this picker.
        btnGoPremium.visibility = View.GONE

        val adapter = PluginPreviewAdapter(LayoutIds.item_plugin_preview)
        adapter.setNewData(PluginFactory.all())

        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {

            // 5dp converted to pixels once per decoration.
            private val offset: Float = DisplayUtil.dip2px(context, 5f)

            // Each cell gets the full offset on top and half of it on each side, so neighbouring
            // columns are 2 halves apart; at density 2, that is 10px on top, 5px per side and 10px
            // between columns.
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.top = offset.toInt()
                outRect.left = (offset / 2).toInt()
                outRect.right = (offset / 2).toInt()
            }
        })
        recyclerView.adapter = adapter
        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = adapter.getItem(position)
                // getItem can return null for a position outside the data, and then the tap does
                // nothing and the dialog stays open.
                if (item != null) {
                    dialog.dismiss()
                    select(item)
                }
            }
        })
    }

    private fun select(plugin: Plugin) {
        val widgetId = plugin.id
        // For a plugin with id 3, the executable becomes "?widgetId=3" on pipe id 58.
        val assistantPri = PRI("pipe").addId(58).addExecutable("?widgetId=$widgetId")
        val pipe = pipeManager.getPipeByScript(assistantPri.toString())
        // If no pipe matches the script, the selection is silently dropped.
        pipe?.startExecution()
    }

    override fun resolveDefaultIcon(pipe: Pipe): Int = R.drawable.ic_widget_colorful

    internal class PluginPreviewAdapter(layoutId: Int) : BaseQuickAdapter<Plugin, BaseViewHolder>(layoutId) {

        override fun convert(helper: BaseViewHolder, item: Plugin) {
            // The lock overlay shows for plugins that are not available, and the applied mark is
            // always hidden.
            helper.setVisible(ViewIds.layer_locked, !item.isAvailable)
            helper.setImageResource(ViewIds.preview_image, item.previewImage)
            helper.setVisible(ViewIds.ic_applied, false)
        }
    }
}
