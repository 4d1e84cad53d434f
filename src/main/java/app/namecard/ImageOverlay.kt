package app.namecard

import android.graphics.Bitmap

/**
 * A picture placed on a base image at (x, y), its height, all as fractions of the
 * base's width.
 */
class ImageOverlay(val bitmap: Bitmap, val x: Float, val y: Float, val height: Float)
