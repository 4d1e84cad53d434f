package com.ss.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A small console window drawn as a frame with a title bar and lines of output. display opens
 * or closes the window; play writes its lines one after another.
 */
class TerminalConsoleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GREEN }
    /** How much of the window is open, 0 to 1. */
    private var opened = 1f
    /** How many of the lines are written, 0 to LINES. */
    private var written = LINES.toFloat()

    fun setColor(color: Int) {
        paint.color = color
        invalidate()
    }

    /** Opens (show) or closes the window, animated, then calls then. */
    fun display(show: Boolean, then: () -> Unit) {
        // Shown before opening so the opening is seen; hidden only after closing ends.
        if (show) visibility = VISIBLE
        // Starts from the current opening, so reversing midway continues from there.
        animate(opened, if (show) 1f else 0f, { opened = it }) {
            if (!show) visibility = GONE
            then()
        }
    }

    fun showWithCallback(show: Boolean, then: () -> Unit) {
        display(show, then)
    }

    /** Writes the lines one by one (or all at once without anim), then calls then. */
    fun play(anim: Boolean, then: () -> Unit) {
        visibility = VISIBLE
        // play always shows the window fully open, without animating.
        opened = 1f
        if (!anim) {
            written = LINES.toFloat()
            invalidate()
            // Without anim, then runs synchronously before play returns.
            then()
            return
        }
        written = 0f
        // written runs through fractions; onDraw truncates it, so lines appear whole, one at a
        // time.
        animate(0f, LINES.toFloat(), { written = it }, then)
    }

    private fun animate(from: Float, to: Float, set: (Float) -> Unit, then: () -> Unit) {
        val animator = ValueAnimator.ofFloat(from, to)
        animator.duration = 400
        animator.addUpdateListener {
            set(it.animatedValue as Float)
            invalidate()
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                then()
            }
        })
        animator.start()
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height * opened
        // The height splits into LINES * 2 + 3 units: a 1.5-unit title bar, then each line one
        // unit high with one unit of gap. 6 lines in 150 px gives 15 units of 10 px; never under 1
        // px.
        val unit = Math.max(1f, height / (LINES * 2f + 3))
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 1f
        // Right and bottom edges sit 1 px inside, so the 1 px stroke is not cut off.
        canvas.drawRect(0f, 0f, w - 1, h - 1, paint)
        paint.style = Paint.Style.FILL
        // The title bar is clipped to the opened height.
        canvas.drawRect(0f, 0f, w, Math.min(h, unit * 1.5f), paint)
        for (i in 0 until written.toInt()) {
            // Line i spans 2.5 + 2i to 3.5 + 2i units; the last of 6 ends at 13.5 of 15.
            val top = unit * (2.5f + i * 2)
            // Lines lie lower as i grows, so once one falls outside the opened part, all later
            // ones do too.
            if (top + unit > h) break
            // Lines of varying length, like output text.
            val length = (w - 2 * unit) * (0.4f + 0.6f * ((i * 37) % 10) / 10f)
            // (i * 37) % 10 gives 0, 7, 4, 1, 8, 5, so lengths are 40, 82, 64, 46, 88 and 70
            // percent of the inner width, the same on every redraw.
            canvas.drawRect(unit, top, unit + length, top + unit, paint)
        }
    }

    private companion object {
        const val LINES = 6
    }
}
