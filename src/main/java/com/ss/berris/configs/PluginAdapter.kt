/*
 * Shows each plugin's icon with the lock layer always hidden, and marks the plugin as applied when
 * its id appears in applied.
 */
package com.ss.berris.configs

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hack.launcher.beth.R
import com.ss.arison.plugins.Plugin

class PluginAdapter internal constructor(private val applied: List<String>, layout: Int) : BaseQuickAdapter<Plugin, BaseViewHolder>(layout)
{
    
    override fun convert(helper: BaseViewHolder, item: Plugin) {
        helper.setVisible(R.id.layer_locked, false)
        helper.setImageResource(R.id.preview_image, item.iconRes)
        // applied holds ids as strings, so id 7 matches only "7".
        helper.setVisible(R.id.ic_applied, applied.contains(item.id.toString()))
    }
    
}
