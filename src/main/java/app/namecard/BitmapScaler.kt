package app.namecard

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF

/**
 * Bitmap helpers: scaling to cover a size, cropping, and composing name cards from overlays.
 */
object BitmapScaler {

    /** Scales source to cover width x height, centred. */
    fun scale(source: Bitmap, width: Int, height: Int): Bitmap = scale(source, width, height, 0.5f, 0.5f, 0)

    /**
     * Scales source to cover width x height; focusX / focusY (0 to 1) say which part stays when
     * one side overflows (0: left / top, 1: right / bottom); corners are rounded by radius px.
     */
    fun scale(source: Bitmap, width: Int, height: Int, focusX: Float, focusY: Float, radius: Int): Bitmap {
        // The larger ratio lets both sides cover the target. A 100x200 source into 300x300 gives s
        // = max(3, 1.5) = 3, so 300x600 with 300 px overflow.
        val s = maxOf(width.toFloat() / source.width, height.toFloat() / source.height)
        val m = Matrix()
        m.setScale(s, s)
        // Each axis moves by its overflow times its focus. In the example, (300 - 600) * 0.5 =
        // -150 centres it vertically, and the zero width overflow makes focusX irrelevant.
        m.postTranslate((width - source.width * s) * focusX, (height - source.height * s) * focusY)
        return draw(width, height, radius) { it.drawBitmap(source, m, Paint(Paint.FILTER_BITMAP_FLAG)) }
    }

    /**
     * Cuts a width x height part out of source without scaling; focusX / focusY (0 to 1) place it
     * in the room left over; corners are rounded by radius px.
     */
    fun crop(source: Bitmap, width: Int, height: Int, focusX: Float, focusY: Float, radius: Int): Bitmap {
        // When the source is narrower or shorter than the target, left or top goes negative. The
        // source is then drawn inset, and the uncovered room stays transparent.
        val left = ((source.width - width) * focusX).toInt()
        val top = ((source.height - height) * focusY).toInt()
        return draw(width, height, radius) { it.drawBitmap(source, -left.toFloat(), -top.toFloat(), null) }
    }

    private fun draw(width: Int, height: Int, radius: Int, paint: (Canvas) -> Unit): Bitmap {
        val out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(out)
        // The clip must be set before paint draws. A radius of 0 or less keeps square corners.
        if (radius > 0) {
            val clip = Path()
            clip.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radius.toFloat(), radius.toFloat(), Path.Direction.CW)
            canvas.clipPath(clip)
        }
        paint(canvas)
        return out
    }

    /** A copy of base with each overlay drawn on it in order; ImageOverlay and TextOverlay are drawn. */
    fun compose(base: Bitmap, vararg overlays: Any): Bitmap {
        // A mutable copy is needed so the canvas can draw on it. base itself is left as it was.
        val result = base.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(result)
        val w = result.width
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // Overlays of any other type are skipped without notice.
        for (overlay in overlays) {
            when (overlay) {
                is ImageOverlay -> {
                    // Every coordinate scales by the base width, y and height too. With w 1000 and
                    // height 0.1, h is 100, and a 200x50 bitmap gets width 400. maxOf avoids
                    // dividing by zero.
                    val h = (overlay.height * w).toInt()
                    val left = (overlay.x * w).toInt()
                    val top = (overlay.y * w).toInt()
                    val width = h * overlay.bitmap.width / maxOf(overlay.bitmap.height, 1)
                    canvas.drawBitmap(overlay.bitmap, null, Rect(left, top, left + width, top + h), paint)
                }
                is TextOverlay -> {
                    // The paint is shared across overlays, so settings made for one text overlay
                    // stay for the overlays after it.
                    paint.typeface = overlay.typeface
                    paint.color = overlay.color
                    paint.textSize = overlay.size.toFloat()
                    // drawText places the baseline, and ascent() is negative. Subtracting it puts
                    // the top of the first line at y.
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
}
