package com.ss.common.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

object CaptureHelper {
    /**
     * Draws the view into a new bitmap of its laid-out size; a view not yet measured has no size,
     * which createBitmap rejects.
     */
    fun capture(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
