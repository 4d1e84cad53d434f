/*
 * Builds a monospace TextView header that shows a prompt, and queues callbacks until the header
 * reports that it is shown. createView stores the view and calls show, which a subclass may
 * override to finish later, as long as it ends by calling onShown. ThemedConsoleStyle, for
 * example, types the 23-character prompt in 20 ms steps, which takes about 460 ms.
 */
package com.ss.arison.a3is

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * A header line in console style ("user@host:~$ " prompt) above the dock; it is ready once shown.
 */
open class ConsoleStyleImpl : ConsoleStyle {
    /**
     * Stays null until createView runs. Colour and typeface setters called before then do nothing
     * and are not replayed.
     */
    protected var header: TextView? = null
    private var ready = false
    private val pending = ArrayList<() -> Unit>()

    open fun prompt(): String = "root@ubuntu:~$ ls dock/"

    override fun createView(context: Context, parent: ViewGroup): View {
        val tv = TextView(context)
        tv.typeface = Typeface.MONOSPACE
        tv.setPadding(12, 6, 12, 6)
        header = tv
        show(tv)
        return tv
    }

    /** Shows the prompt, then marks the header ready. */
    protected open fun show(tv: TextView) {
        tv.text = prompt()
        onShown()
    }

    protected fun onShown() {
        ready = true
        // ready is set first, so an action that calls doOnReady runs at once instead of joining
        // the list being iterated.
        pending.forEach { it() }
        pending.clear()
    }

    override fun doOnReady(action: () -> Unit) {
        if (ready) action() else pending.add(action)
    }

    override fun setThemeColor(color: Int) {
        header?.setTextColor(color)
    }

    override fun setConsoleThemeColor(textColor: Int, backgroundColor: Int) {
        setConsoleColors(textColor, backgroundColor)
    }

    override fun setConsoleColors(textColor: Int, backgroundColor: Int) {
        header?.setTextColor(textColor)
        header?.setBackgroundColor(backgroundColor)
    }

    override fun setTypeface(typeface: Typeface) {
        header?.typeface = typeface
    }
}
