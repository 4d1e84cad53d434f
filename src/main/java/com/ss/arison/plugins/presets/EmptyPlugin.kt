/*
 * Plugin preset with nothing to animate: hide collapses the container at once and then runs then
 * synchronously.
 */
package com.ss.arison.plugins.presets

import android.view.View
import com.ss.arison.LayoutIds
import com.ss.arison.plugins.BasePlugin

class EmptyPlugin : BasePlugin() {

    override fun getLayoutId() = LayoutIds.layout_new_plugin_empty

    override fun hide(then: () -> Unit) {
        container.visibility = View.GONE
        then.invoke()
    }
}
