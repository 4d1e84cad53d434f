package com.ss.berris.configs

import android.app.Dialog
import android.view.View

/**
 * A click listener that only dismisses the dialog it was given, whatever view was clicked; any
 * Dialog, AlertDialog included.
 */
internal class DismissClickListener(private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
