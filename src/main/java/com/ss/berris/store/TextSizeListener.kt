package com.ss.berris.store

import android.animation.ValueAnimator
import android.util.TypedValue
import android.widget.TextView

/**
 * Applies each animated value as a pixel text size; the colour argument is not stored.
 */
internal class TextSizeListener(
    private val view: TextView,
    color: Int
) : ValueAnimator.AnimatorUpdateListener {

    /**
     * Needs a Float animator, since the value is cast directly.
     */
    override fun onAnimationUpdate(anim: ValueAnimator) {
        val v = anim.animatedValue as Float
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, v)
    }
}
