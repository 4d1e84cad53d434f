package com.ss.arison.a3is

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup

/**
 * The console-style header of the dock.
 */
interface ConsoleStyle {
    /**
     * In ConsoleStyleImpl the setters act on the view returned here, so call it first.
     */
    fun createView(context: Context, parent: ViewGroup): View

    /** Runs action once the header is shown (at once when it already is). */
    fun doOnReady(action: () -> Unit)

    fun setThemeColor(color: Int)
    fun setConsoleThemeColor(textColor: Int, backgroundColor: Int)
    /**
     * ConsoleStyleImpl forwards setConsoleThemeColor here.
     */
    fun setConsoleColors(textColor: Int, backgroundColor: Int)
    fun setTypeface(typeface: Typeface)
}
