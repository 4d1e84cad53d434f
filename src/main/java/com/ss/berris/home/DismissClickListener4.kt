package com.ss.berris.home

import android.app.Dialog
import android.view.View

/**
 * Click handler that dismisses the given dialog when clicked.
 */
internal class DismissClickListener4(private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
