package com.ss.common.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

/**
 * STAND-IN (pipes): only what MyLocationView calls; screens2's CaptureHelper replaces this file at
 * merge.
 */
object CaptureHelper {
    /** The view as drawn now, at its laid-out size (1x1 when not laid out). */
    fun capture(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
