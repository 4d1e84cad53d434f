package com.shinado.piping.keyboard

/**
 * A keyboard look the user can pick, shown by its preview image.
 */
class KeyboardStyle(private val previewResId: Int) {
    /**
     * Drawable resource of this style's preview image.
     */
    fun getPreviewResId(): Int = previewResId
}
