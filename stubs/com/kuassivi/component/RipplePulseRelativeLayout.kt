// Stand-in for RipplePulseRelativeLayout (com.kuassivi.component.RipplePulseRelativeLayout), which
// no registry serves: a RelativeLayout that, while pulsing, draws circles spreading out from its
// centre and fading behind its children, one every pulse duration. Written from this app's
// callers; only the members they use.
package com.kuassivi.component

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout

class RipplePulseRelativeLayout(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    private val pulseDuration = 2000L
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private var fraction = 0f
    private var animator: ValueAnimator? = null

    /** Milliseconds one circle takes to spread out. */
    fun getPulseDuration(): Long = pulseDuration

    fun startPulse() {
        if (animator != null) return
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = pulseDuration
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                fraction = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    fun stopPulse() {
        animator?.cancel()
        animator = null
        fraction = 0f
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        if (animator != null) {
            val maxRadius = minOf(width, height) / 2f
            paint.alpha = ((1f - fraction) * 160).toInt()
            canvas.drawCircle(width / 2f, height / 2f, maxRadius * fraction, paint)
        }
        super.dispatchDraw(canvas)
    }
}
