package com.ss.views

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A horizontal progress line, 0 to 100, over a faint track.
 */
class ProgressLineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GREEN }
    private var progress = 0f

    fun setProgress(progress: Int) {
        // Clamped: 150 becomes 100, -5 becomes 0.
        this.progress = progress.coerceIn(0, 100).toFloat()
        invalidate()
    }

    /** Moves to the new progress in a short animation. */
    fun updateProgress(progress: Int) {
        // Starts from the currently drawn value, so the line moves on from wherever it is.
        val animator = ValueAnimator.ofFloat(this.progress, progress.coerceIn(0, 100).toFloat())
        animator.duration = 200
        animator.addUpdateListener {
            this.progress = it.animatedValue as Float
            invalidate()
        }
        animator.start()
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        // The track is drawn at alpha 0x40 (about a quarter) on the same paint, so alpha is reset
        // before the bar.
        paint.alpha = 0x40
        canvas.drawRect(0f, 0f, w, h, paint)
        paint.alpha = 0xFF
        // Bar width scales with progress: 400 px wide at 25 gives 100 px.
        canvas.drawRect(0f, 0f, w * progress / 100f, h, paint)
    }
}
