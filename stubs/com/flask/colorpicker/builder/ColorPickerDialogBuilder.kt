// Stand-in for the QuadFlask colour picker (com.flask.colorpicker.builder.ColorPickerDialogBuilder),
// which no registry serves: builds a dialog holding a ColorPickerView; its button hands the chosen
// colour to the listener. Written from this app's callers; only the members they use.
package com.flask.colorpicker.builder

import android.app.AlertDialog
import android.content.Context
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.FrameLayout
import com.flask.colorpicker.ColorPickerView

class ColorPickerDialogBuilder private constructor(context: Context) {

    private val builder = AlertDialog.Builder(context)
    private val pickerView = ColorPickerView(context, null)

    init {
        val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300f, context.resources.displayMetrics).toInt()
        val frame = FrameLayout(context)
        frame.addView(pickerView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size))
        builder.setView(frame)
    }

    companion object {
        @JvmStatic
        fun with(context: Context): ColorPickerDialogBuilder = ColorPickerDialogBuilder(context)
    }

    /** The colour shown as chosen when the dialog opens. */
    fun initialColor(initialColor: Int): ColorPickerDialogBuilder {
        pickerView.setColor(initialColor)
        return this
    }

    fun setPositiveButton(textRes: Int, onClickListener: ColorPickerClickListener): ColorPickerDialogBuilder {
        builder.setPositiveButton(textRes) { dialog, _ ->
            val color = pickerView.getSelectedColor()
            onClickListener.onClick(dialog, color, arrayOf(color))
        }
        return this
    }

    fun build(): AlertDialog = builder.create()
}
