package com.ss.arison.a3is

import android.widget.TextView

/**
 * The themed header: the prompt is typed out a character at a time, then the header is ready.
 */
class ThemedConsoleStyle : ConsoleStyleImpl() {
    override fun show(tv: TextView) {
        val text = prompt()
        fun type(i: Int) {
            tv.text = text.substring(0, i)
            // One 20 ms tick per character; the 23-character default prompt takes about 460 ms
            // before it is ready.
            if (i < text.length) tv.postDelayed({ type(i + 1) }, 20) else onShown()
        }
        type(0)
    }
}
