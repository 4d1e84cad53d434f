/*
 * Tab with a fixed black theme color; its title and close calls do nothing.
 */
package com.ss.ubuntu

import android.graphics.Color

import com.ss.aris.open.console.impl.ITab

class TerminalTab : ITab {
    override fun getThemeColor(): Int {
        return Color.BLACK
    }

    override fun setTitle(text: String) {

    }

    override fun close() {

    }
}
