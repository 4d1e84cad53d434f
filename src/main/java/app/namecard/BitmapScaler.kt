package app.namecard

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect

/**
 * Scales and composes bitmaps for wallpapers and name cards.
 */
object BitmapScaler {
    /** A copy of base with each overlay drawn on it in order; ImageOverlay and TextOverlay are drawn. */
    fun compose(base: Bitmap, vararg overlays: Any): Bitmap {
        val result = base.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(result)
        val w = result.width
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        for (overlay in overlays) {
            when (overlay) {
                is ImageOverlay -> {
                    val h = (overlay.height * w).toInt()
                    val left = (overlay.x * w).toInt()
                    val top = (overlay.y * w).toInt()
                    val width = h * overlay.bitmap.width / maxOf(overlay.bitmap.height, 1)
                    canvas.drawBitmap(overlay.bitmap, null, Rect(left, top, left + width, top + h), paint)
                }
                is TextOverlay -> {
                    paint.typeface = overlay.typeface
                    paint.color = overlay.color
                    paint.textSize = overlay.size.toFloat()
                    var baseline = overlay.y * w - paint.ascent()
                    for (line in overlay.text.split("\n")) {
                        canvas.drawText(line, overlay.x * w, baseline, paint)
                        baseline += paint.fontSpacing
                    }
                }
            }
        }
        return result
    }

    /** Scales bitmap to cover width x height, moved by the offsets and turned by degrees, cropped to that size. */
    fun scale(bitmap: Bitmap, width: Int, height: Int, offsetX: Float, offsetY: Float, degrees: Int): Bitmap {
        val out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val s = maxOf(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)
        val matrix = Matrix()
        matrix.postScale(s, s)
        matrix.postTranslate((width - bitmap.width * s) / 2 + offsetX, (height - bitmap.height * s) / 2 + offsetY)
        matrix.postRotate(degrees.toFloat(), width / 2f, height / 2f)
        Canvas(out).drawBitmap(bitmap, matrix, null)
        return out
    }
}
