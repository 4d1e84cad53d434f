package com.ss.berris

import android.content.DialogInterface
import android.view.View

/**
 * STAND-IN (pipes): only what WiFiPipe calls; screens1's DialogHost replaces this file at merge.
 * A host (the Home activity) that shows a view in a dialog with one button.
 */
interface DialogHost {
    fun showDialog(view: View, button: String, listener: DialogInterface.OnClickListener)
}
