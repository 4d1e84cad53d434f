package com.ss.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A ring showing a percentage as an arc clockwise from the top, over a faint full ring.
 */
class RingProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.GREEN
    }
    private val oval = RectF()
    private var percent = 0

    fun setThemeColor(color: Int) {
        paint.color = color
        invalidate()
    }

    fun setPercent(percent: Int) {
        this.percent = percent.coerceIn(0, 100)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Stroke is a tenth of the shorter side: 200 x 300 px gives 20 px.
        val stroke = Math.min(width, height) / 10f
        paint.strokeWidth = stroke
        // Inset by half the stroke so the stroke stays inside the view's bounds.
        oval.set(stroke / 2, stroke / 2, width - stroke / 2, height - stroke / 2)
        paint.alpha = 0x40
        canvas.drawArc(oval, 0f, 360f, false, paint)
        paint.alpha = 0xFF
        // -90 degrees starts at the top; 25 percent sweeps 90 degrees clockwise.
        canvas.drawArc(oval, -90f, 360f * percent / 100f, false, paint)
    }
}
