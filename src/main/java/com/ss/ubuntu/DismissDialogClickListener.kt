/*
 * Click listener that closes the given dialog on any click, whichever view was clicked.
 */
package com.ss.ubuntu

import android.app.Dialog
import android.view.View

internal class DismissDialogClickListener(private val dialog: Dialog) : View.OnClickListener{
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
