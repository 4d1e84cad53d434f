package app.namecard

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix

// screens2 minimal stand-in for the launcher helper's BitmapScaler: scales a bitmap to cover the
// target size, moved by the given offsets and turned by the given degrees, cropped to the target.
object BitmapScaler {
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
