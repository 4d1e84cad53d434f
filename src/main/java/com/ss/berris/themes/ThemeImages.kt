package com.ss.berris.themes

/**
 * Helper class to get Bitmap Url
 */
class ThemeImagesHelper {
    companion object {
        fun getImageUrl(item: Theme): String {
            // The theme background doubles as its preview image url.
            return item.background
        }
    }
}
