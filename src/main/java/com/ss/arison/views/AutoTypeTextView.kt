package com.ss.arison.views

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.TextView
import com.ss.aris.open.console.text.OnMessageDisplayedCallback
import com.ss.aris.open.console.text.TypingOption

/**
 * STAND-IN (pipes): only what MemoryPipe calls; the launcher owner's AutoTypeTextView replaces
 * this file at merge. A text view that types a message out one character at a time.
 */
class AutoTypeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {
    private val typing = Handler(Looper.getMainLooper())

    /** Replaces the text by typing message out as option says, then calls callback. */
    fun typeText(message: String, option: TypingOption, callback: OnMessageDisplayedCallback) {
        typing.removeCallbacksAndMessages(null)
        text = ""
        typeFrom(message, 0, option, callback, option.startDelay.toLong())
    }

    private fun typeFrom(message: String, index: Int, option: TypingOption, callback: OnMessageDisplayedCallback, delay: Long) {
        typing.postDelayed({
            if (index == message.length) {
                callback.onMessageDisplayed()
            } else {
                append(message[index].toString())
                val next = when {
                    index + 1 == message.length -> option.endDelay
                    message[index] == '\n' -> option.lineBreakDelay
                    else -> option.charInterval
                }
                typeFrom(message, index + 1, option, callback, next.toLong())
            }
        }, delay)
    }
}
