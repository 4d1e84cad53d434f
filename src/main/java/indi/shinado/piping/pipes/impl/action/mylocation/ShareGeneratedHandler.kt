package indi.shinado.piping.pipes.impl.action.mylocation

import android.graphics.Bitmap

/**
 * Passed as the bitmap callback after share generation; caches the bitmap so a later share reuses
 * it.
 */
internal class ShareGeneratedHandler(
    private val handler: MyLocationView.ShareTextHandler,
    private val text: String
): (Bitmap?) -> Unit {
    override fun invoke(bitmap: Bitmap?) {
        onShareGenerated(bitmap)
    }

    fun onShareGenerated(bitmap: Bitmap?) {
        handler.outer.report("share_generated")
        // A null bitmap (the card could not be made) shares the text alone.
        handler.outer.shareBm = bitmap
        // Shares only after the loading dialog has dismissed.
        handler.dialog.dismiss {
            handler.outer.share(text, bitmap)
        }
    }
}
