package indi.shinado.piping.pipes.impl.action.mylocation

import android.graphics.Bitmap

/**
 * Passed as the bitmap callback after share generation; caches the bitmap so a later share reuses
 * it.
 */
internal class ShareGeneratedHandler(
    private val handler: ShareTextHandler,
    private val text: String
): (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {
        onShareGenerated(bitmap)
    }

    fun onShareGenerated(bitmap: Bitmap) {
        handler.outer.report("share_generated")
        handler.outer.shareBm = bitmap
        // Shares only after the loading dialog has dismissed.
        handler.dialog.dismiss {
            handler.outer.share(text, bitmap)
        }
    }
}
