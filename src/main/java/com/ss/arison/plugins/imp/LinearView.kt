/*
 * Custom view that outlines a square at each end and joins them with a horizontal line through the
 * middle, in a color that can be changed at runtime.
 */
package com.ss.arison.plugins.imp

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import indi.shinado.piping.utils.DisplayUtil

class LinearView : View {

    private val paint = Paint()
    /**
     * Both widths are 1 dp converted to pixels.
     */
    private val strokeWidth = DisplayUtil.dip2px(context, 1F).toFloat()
    private val lineWidth = DisplayUtil.dip2px(context, 1F).toFloat()

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        paint.color = Color.WHITE
        paint.style = Paint.Style.STROKE
    }

    // Two squares at both ends, joined by a horizontal line through the middle
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The side of each square equals the view height. For a 300x40 view with 1 px strokes, the
        // left square spans x 1..40, the line runs from 40 to 260 at y 20, and the right square
        // spans 260..299.
        paint.strokeWidth = strokeWidth
        canvas.drawRect(
            strokeWidth, strokeWidth, height.toFloat(),
            height - strokeWidth, paint
        )

        // apply changes the shared paint, which is why the stroke width is set again before the
        // second square.
        canvas.drawLine(
            height.toFloat(), height / 2f, width - height.toFloat(),
            height / 2f, paint.apply { strokeWidth = lineWidth })

        paint.strokeWidth = strokeWidth
        canvas.drawRect(
            width - height.toFloat(), strokeWidth, width - strokeWidth,
            height - strokeWidth, paint
        )
    }

    fun setColor(color: Int) {
        paint.color = color
        // Forces a redraw in the new color.
        invalidate()
    }

}
