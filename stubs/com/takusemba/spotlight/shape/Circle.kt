// Stand-in for Spotlight 1.x (com.takusemba.spotlight.shape.Circle), which no registry serves: the
// round hole a Spotlight cuts in its overlay around a target.
package com.takusemba.spotlight.shape

import android.graphics.Canvas
import android.graphics.Paint

class Circle(val radius: Float) {

    /** Draws the hole at ([x], [y]), grown to [value] (0 to 1) of its full size. */
    fun draw(canvas: Canvas, x: Float, y: Float, value: Float, paint: Paint) {
        canvas.drawCircle(x, y, radius * value, paint)
    }
}
