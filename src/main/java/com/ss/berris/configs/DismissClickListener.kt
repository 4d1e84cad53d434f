package com.ss.berris.configs

import android.view.View
import androidx.appcompat.app.AlertDialog

/**
 * A click listener that only dismisses the dialog it was given.
 */
internal class DismissClickListener(private val dialog: AlertDialog) : View.OnClickListener {

    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
