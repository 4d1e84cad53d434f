package com.ss.views

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.TextView
import java.util.Random

/**
 * A text view that writes its text like a terminal: animateText decodes it from random symbols,
 * settling left to right; startTyping types it one character at a time behind a cursor.
 */
class CodingTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {

    /** How typing looks: the pause after each character and the cursor shown while typing. */
    class TypingStyle(val charDelay: Long, val cursor: String) {
        companion object {
            @JvmStatic
            fun defaultStyle() = TypingStyle(40, "_")
        }
    }

    /**
     * Frames are posted to the main looper, where setText may be called.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val random = Random()
    /**
     * The single pending frame; stop removes it so only one animation writes the text.
     */
    private var running: Runnable? = null

    fun animateText(text: String) {
        // Cancels any earlier animation, whose queued frames would otherwise overwrite this text.
        stop()
        var settled = 0
        val r = object : Runnable {
            override fun run() {
                val sb = StringBuilder(text.substring(0, settled))
                for (i in settled until text.length) {
                    // Spaces stay spaces, so the word shapes show while the rest scrambles.
                    sb.append(if (text[i] == ' ') ' ' else SYMBOLS[random.nextInt(SYMBOLS.length)])
                }
                setText(sb)
                // One more character settles per frame: "LOADING..." (10 characters) takes 11
                // frames, about 300 ms at 30 ms each.
                if (settled < text.length) {
                    settled++
                    handler.postDelayed(this, FRAME)
                } else {
                    running = null
                }
            }
        }
        running = r
        // The first frame draws at once, on the caller's thread.
        r.run()
    }

    /** onEnd runs once the whole text is shown. */
    fun startTyping(text: String, style: TypingStyle, onEnd: () -> Unit) {
        stop()
        var typed = 0
        val r = object : Runnable {
            override fun run() {
                if (typed < text.length) {
                    // For a text of n characters, frames show 0 to n-1 characters plus the cursor.
                    // An empty text ends at once, calling onEnd synchronously.
                    setText(text.substring(0, typed) + style.cursor)
                    typed++
                    handler.postDelayed(this, style.charDelay)
                } else {
                    setText(text)
                    // Cleared before onEnd, so onEnd may start another animation.
                    running = null
                    onEnd()
                }
            }
        }
        running = r
        r.run()
    }

    private fun stop() {
        running?.let { handler.removeCallbacks(it) }
        running = null
    }

    private companion object {
        const val SYMBOLS = "!<>-_\\/[]{}=+*^?#01"
        const val FRAME = 30L
    }
}
