/*
 * Plugin preset whose hide runs then first and collapses the container afterwards, so the callback
 * still sees it shown.
 */
package com.ss.arison.plugins.presets

import android.view.View
import com.ss.arison.LayoutIds
import com.ss.arison.plugins.BasePlugin

class SinglePlugin : BasePlugin() {

    override fun getLayoutId(): Int = LayoutIds.layout_new_plugin_single

    override fun hide(then: () -> Unit) {
        then.invoke()
        container.visibility = View.GONE
    }
}
