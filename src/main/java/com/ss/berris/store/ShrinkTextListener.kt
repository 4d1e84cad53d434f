/*
 * Sets the TextView's text size in pixels from each animated value; the animator must produce
 * Float values, or the cast throws.
 */
package com.ss.berris.store

import android.animation.ValueAnimator
import android.util.TypedValue
import android.widget.TextView

internal class ShrinkTextListener(
    private val pre: TextView
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(anim: ValueAnimator) {
        val v = anim.animatedValue as Float
        pre.setTextSize(TypedValue.COMPLEX_UNIT_PX, v)
    }
}
