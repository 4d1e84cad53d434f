package com.ss.arison.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import com.ss.aris.open.console.impl.Overlay

/**
 * A window over the home screen (layout_new_window): a card that removes itself on dismiss and
 * shrinks toward a dock position when minimised.
 */
class OverlayRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    CardView(context, attrs), Overlay {

    override fun dismiss() {
        (parent as? ViewGroup)?.removeView(this)
    }

    /**
     * Shrinks and fades the window toward (x, y) in window coordinates, then hides it.
     */
    fun minimalize(x: Int, y: Int) {
        val location = IntArray(2)
        getLocationInWindow(location)
        // This moves the centre onto (x, y), with the default pivot at the centre. A 400 px wide
        // window at x 100 heading for 0 moves −300. Alpha and scale stay 0 afterwards.
        animate().alpha(0f).scaleX(0f).scaleY(0f)
            .translationX((x - location[0] - width / 2).toFloat())
            .translationY((y - location[1] - height / 2).toFloat())
            .setDuration(240)
            .withEndAction { visibility = GONE }
            .start()
    }
}
