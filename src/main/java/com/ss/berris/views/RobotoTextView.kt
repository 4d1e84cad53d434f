/*
 * A text view that sets its typeface to Roboto-Light, loaded from the app's assets each time one
 * is constructed.
 */
package com.ss.berris.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class RobotoTextView(context: Context, attributes: AttributeSet) : AppCompatTextView(context, attributes) {

    init {
        typeface = Typeface.createFromAsset(context.assets, "Roboto-Light.ttf")
    }
}
