/*
 * View event callback that answers every close with true and ignores focus changes.
 */
package com.ss.ubuntu

import com.ss.aris.open.console.impl.AdvanceConsole

class NoopViewEventCallback : AdvanceConsole.ViewEventCallback {
    override fun onViewClosed(): Boolean {
        return true
    }

    override fun onFocusChange(hasFocus: Boolean) {

    }
}
