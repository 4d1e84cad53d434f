package com.ss.common.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

/**
 * STAND-IN (pipes): only what NameCardGenerator calls; screens2's ViewUtils replaces this file at
 * merge.
 */
object ViewUtils {
    /** Draws the view into a bitmap of its size, laying it out at its own size first if it has none. */
    fun toBitmap(view: View): Bitmap {
        if (view.width == 0 || view.height == 0) {
            val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view.measure(spec, spec)
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }
        val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
