package com.ss.aris.open.icons

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A folder item of the dock: an icon above a one-line label.
 */
class FolderItemLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val iconView: ImageView = ImageView(context)
    val labelView: TextView = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        val size = (40 * resources.displayMetrics.density).toInt()
        iconView.scaleType = ImageView.ScaleType.FIT_CENTER
        addView(iconView, LayoutParams(size, size))
        labelView.setSingleLine()
        labelView.gravity = Gravity.CENTER
        labelView.textSize = 10f
        addView(labelView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }
}
