package com.ss.views

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import java.util.Random

/**
 * A vertical bar that fills from the bottom, like one band of a level meter.
 */
class ProgressVerticalLineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GREEN }
    private var level = 0f
    private var animator: ValueAnimator? = null

    fun setColor(color: Int) {
        paint.color = color
        invalidate()
    }

    /**
     * After delay ms the bar rises to a random level; with repeat it keeps falling and rising.
     */
    fun animateProgress(delay: Int, repeat: Boolean) {
        // The previous animator is cancelled so two animators don't both set level.
        animator?.cancel()
        // Peak is 0.3 to 1.0 of the height, so the bar always rises visibly.
        animator = ValueAnimator.ofFloat(0f, 0.3f + Random().nextFloat() * 0.7f).apply {
            startDelay = delay.toLong()
            duration = 600
            if (repeat) {
                // Rises for 600 ms, falls for 600 ms, forever, to the same peak. startDelay
                // applies only before the first rise.
                repeatMode = ValueAnimator.REVERSE
                repeatCount = ValueAnimator.INFINITE
            }
            addUpdateListener {
                level = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops an endless animator from invalidating a detached view.
        animator?.cancel()
    }

    override fun onDraw(canvas: Canvas) {
        val h = height.toFloat()
        // Filled from the bottom: level 0.25 in a 200 px view fills from y 150 to 200.
        canvas.drawRect(0f, h * (1 - level), width.toFloat(), h, paint)
    }
}
