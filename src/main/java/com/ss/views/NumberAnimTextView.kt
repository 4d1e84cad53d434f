package com.ss.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * A text view that counts up from 0 to a number.
 */
class NumberAnimTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {

    interface OnEndListener {
        fun onEnd()
    }

    /** Counts up to target (a whole number), then calls the listener. */
    fun animateNumber(target: String, listener: OnEndListener) {
        // target must parse as an Int ("1.5" or "" throws). A negative target counts down from 0.
        val animator = ValueAnimator.ofInt(0, target.toInt())
        animator.duration = 1000
        animator.addUpdateListener { text = it.animatedValue.toString() }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // The final text is target as given, so "007" counts up as 7 and then shows "007".
                text = target
                listener.onEnd()
            }
        })
        animator.start()
    }
}
