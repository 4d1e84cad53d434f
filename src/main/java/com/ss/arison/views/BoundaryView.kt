/*
 * Draws a rectangular outline 2 dp wide around the whole view. setBoundaryColor sets the colour
 * and redraws.
 */
package com.ss.arison.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A frame line around its bounds, in the boundary colour.
 */
class BoundaryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * context.resources.displayMetrics.density
    }

    fun setBoundaryColor(color: Int) {
        paint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // A stroke is centred on its path, so insetting by half its width keeps the whole line
        // inside the view. For example, a 4 px stroke is inset 2 px.
        val h = paint.strokeWidth / 2
        canvas.drawRect(h, h, width - h, height - h, paint)
    }
}
