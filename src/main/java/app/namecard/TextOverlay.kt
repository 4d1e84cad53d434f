package app.namecard

import android.graphics.Typeface

/**
 * Text (one line per "\n") in size px placed on a base image, its top-left at (x, y)
 * as fractions of the base's width.
 */
class TextOverlay(val text: String, val typeface: Typeface, val color: Int, val size: Int, val x: Float, val y: Float)
