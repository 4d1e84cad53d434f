package app.namecard

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

// screens2 minimal stand-in for the pipes helper's NameCardGenerator (the given file replaces it
// at merge): a plain card with the name, level and invitation code.
object NameCardGenerator {
    fun generateQrCode(context: Context, name: String, profile: String, current_level: Int, code: String, then: (bitmap: Bitmap?) -> Unit) {
        val bitmap = Bitmap.createBitmap(600, 340, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.BLACK)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = Color.WHITE
        paint.textSize = 40f
        canvas.drawText(name, 40f, 100f, paint)
        canvas.drawText("LV $current_level", 40f, 180f, paint)
        canvas.drawText(code, 40f, 260f, paint)
        then(bitmap)
    }
}
