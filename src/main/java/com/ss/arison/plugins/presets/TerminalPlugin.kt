/*
 * Terminal-style preset: setBackgroundColors paints the card and its bar after the base call, and
 * hide runs then and leaves the container visible.
 */
package com.ss.arison.plugins.presets

import android.view.View
import androidx.cardview.widget.CardView
import com.ss.arison.LayoutIds
import com.ss.arison.ViewIds
import com.ss.arison.plugins.BasePlugin

class TerminalPlugin : BasePlugin() {

    override fun getLayoutId(): Int = LayoutIds.layout_new_plugin_terminal

    override fun hide(then: () -> Unit) {
        then()
        container.visibility = View.VISIBLE
    }

    override fun setBackgroundColors(barColor: Int, cardColor: Int) {
        super.setBackgroundColors(barColor, cardColor)
        (view as CardView).setCardBackgroundColor(cardColor)
        view.findViewById<View>(ViewIds.bar).setBackgroundColor(barColor)
    }
}
