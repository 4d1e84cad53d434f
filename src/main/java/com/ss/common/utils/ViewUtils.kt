package com.ss.common.utils

import android.graphics.Bitmap
import android.view.View
import com.ss.common.image.CaptureHelper

/**
 * Capture after layout, since the bitmap takes the view's laid-out size.
 */
object ViewUtils {
    /** The view as drawn at its laid-out size. */
    fun toBitmap(view: View): Bitmap = CaptureHelper.capture(view)
}
