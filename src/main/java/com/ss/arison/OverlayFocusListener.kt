/*
 * Forwards a view's focus changes to a console view-event callback, which must not be null, since
 * the non-null assertion throws when focus changes.
 */
package com.ss.arison

import android.view.View
import com.ss.aris.open.console.impl.AdvanceConsole

class OverlayFocusListener(private val callback: AdvanceConsole.ViewEventCallback?) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        callback!!.onFocusChange(hasFocus)
    }

}
