// Stand-in for the QuadFlask colour picker (com.flask.colorpicker.builder.ColorPickerClickListener),
// which no registry serves: told the colour chosen when the picker dialog's button is pressed.
package com.flask.colorpicker.builder

import android.content.DialogInterface

fun interface ColorPickerClickListener {
    /** [allColors] holds the chosen colour; this picker keeps one. */
    fun onClick(d: DialogInterface, lastSelectedColor: Int, allColors: Array<Int>)
}
