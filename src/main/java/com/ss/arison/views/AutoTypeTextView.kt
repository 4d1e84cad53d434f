/*
 * Types text out by posting one main-thread update per character at growing delays, then a final
 * callback. A new call cancels everything still queued from the last one, so only the latest text
 * types.
 */
package com.ss.arison.views

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.ss.aris.open.console.text.OnMessageDisplayedCallback
import com.ss.aris.open.console.text.TypingOption

// A text view that types its text out character by character.
class AutoTypeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    private val handler = Handler(Looper.getMainLooper())

    fun autoType(text: CharSequence) = typeText(text, TypingOption(40), null)

    fun typeText(text: CharSequence, option: TypingOption, callback: OnMessageDisplayedCallback?) {
        handler.removeCallbacksAndMessages(null)
        setText("")
        var delay = option.startDelay.toLong()
        for (i in text.indices) {
            // Delays add up. With startDelay 0, charInterval 40 and no line breaks, characters
            // show at 40, 80 and 120 ms. A newline adds lineBreakDelay to its own step and to
            // every later one.
            delay += option.charInterval + if (text[i] == '\n') option.lineBreakDelay else 0
            handler.postDelayed({ setText(text.subSequence(0, i + 1)) }, delay)
        }
        // For empty text, this fires after startDelay plus endDelay alone.
        handler.postDelayed({ callback?.onMessageDisplayed() }, delay + option.endDelay)
    }
}
