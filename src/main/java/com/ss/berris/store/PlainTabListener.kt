/*
 * Animator listener whose only action is at animation end: it sets the given TextView to normal
 * weight with the given color. Other callbacks do nothing.
 */
package com.ss.berris.store

import android.animation.Animator
import android.graphics.Typeface
import android.widget.TextView

class PlainTabListener(private val view: TextView, private val color: Int) : Animator.AnimatorListener {

    override fun onAnimationRepeat(animator: Animator?) {

    }

    override fun onAnimationEnd(animator: Animator?) {
        view.setTypeface(null, Typeface.NORMAL)
        view.setTextColor(color)
    }

    override fun onAnimationCancel(animator: Animator?) {

    }

    override fun onAnimationStart(animator: Animator?) {

    }

}
