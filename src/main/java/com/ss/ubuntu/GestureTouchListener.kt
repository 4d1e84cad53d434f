/*
 * Forwards each touch on a view to a gesture detector and always reports it consumed, whatever the
 * detector returns.
 */
package com.ss.ubuntu

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

internal class GestureTouchListener(private val detector: GestureDetector) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        detector.onTouchEvent(event)
        return true
    }
}
