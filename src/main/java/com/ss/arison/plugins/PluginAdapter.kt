/*
 * Fills a BaseQuickAdapter list of Plugin items by binding each row's icon view to that plugin's
 * iconRes drawable.
 */
package com.ss.arison.plugins

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ss.arison.R

class PluginAdapter(data: List<Plugin>?,
                    layoutResId: Int, var plugins: List<Plugin>) : BaseQuickAdapter<Plugin, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: Plugin) {
        // Only the icon is bound here; no label is set for the row.
        helper.setImageResource(R.id.icon, item.iconRes)
    }
}
