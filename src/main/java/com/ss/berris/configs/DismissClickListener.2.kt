package com.ss.berris.configs

import android.app.Dialog
import android.view.View

internal class DismissClickListener(private val dialog: Dialog) : View.OnClickListener
{
    // Closes the dialog given at construction, whatever view was clicked.
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
