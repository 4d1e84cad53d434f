// Stand-in for LuckyWheel (com.bluehomestudio.luckywheel.LuckyWheel), which no registry serves: a
// prize wheel of coloured slices with a pointer at the top. rotateWheelTo spins it a few turns and
// stops with the chosen slice under the pointer, then tells the listener. Written from this app's
// callers; only the members they use.
package com.bluehomestudio.luckywheel

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator

class LuckyWheel(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private var items: List<WheelItem> = emptyList()
    private var listener: OnLuckyWheelReachTheTarget? = null
    // clockwise turn of the wheel in degrees; 0 puts the middle of slice 0 under the pointer
    private var rotationDegrees = 0f
    private val slicePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val pointerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.RED }
    private val arcBounds = RectF()
    private val pictureBounds = RectF()
    private val pointer = Path()

    fun addWheelItems(items: List<WheelItem>) {
        this.items = items
        invalidate()
    }

    fun setLuckyWheelReachTheTarget(listener: OnLuckyWheelReachTheTarget) {
        this.listener = listener
    }

    /** Spins the wheel until slice [number] (0 = the first item) stops under the pointer. */
    fun rotateWheelTo(number: Int) {
        val sweep = 360f / items.size
        // slice n's middle sits n * sweep clockwise from the top, so the wheel must end turned back by that much
        val stop = ((360f - number * sweep) % 360f + 360f) % 360f
        val current = rotationDegrees % 360f
        val extra = ((stop - current) % 360f + 360f) % 360f
        val animator = ValueAnimator.ofFloat(rotationDegrees, rotationDegrees + 3 * 360f + extra)
        animator.duration = 3000
        animator.interpolator = DecelerateInterpolator()
        animator.addUpdateListener {
            rotationDegrees = it.animatedValue as Float
            invalidate()
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                listener?.onReachTarget()
            }
        })
        animator.start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (items.isEmpty()) return
        val cx = width / 2f
        val cy = height / 2f
        val radius = minOf(width, height) / 2f * 0.9f
        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius)
        val sweep = 360f / items.size

        canvas.save()
        canvas.rotate(rotationDegrees, cx, cy)
        for ((i, item) in items.withIndex()) {
            // slice i is centred i * sweep clockwise from the top (-90 degrees on the canvas)
            val middle = -90f + i * sweep
            slicePaint.color = item.color
            canvas.drawArc(arcBounds, middle - sweep / 2, sweep, true, slicePaint)

            // the picture sits halfway out along the slice's middle line
            val angle = Math.toRadians(middle.toDouble())
            val px = cx + (radius * 0.6f * Math.cos(angle)).toFloat()
            val py = cy + (radius * 0.6f * Math.sin(angle)).toFloat()
            val size = radius * 0.3f
            pictureBounds.set(px - size / 2, py - size / 2, px + size / 2, py + size / 2)
            canvas.drawBitmap(item.bitmap, null, pictureBounds, null)
        }
        canvas.restore()

        // pointer: a small triangle at the top edge pointing into the wheel
        val tip = radius * 0.15f
        pointer.reset()
        pointer.moveTo(cx - tip / 2, cy - radius - tip / 2)
        pointer.lineTo(cx + tip / 2, cy - radius - tip / 2)
        pointer.lineTo(cx, cy - radius + tip / 2)
        pointer.close()
        canvas.drawPath(pointer, pointerPaint)
    }
}
