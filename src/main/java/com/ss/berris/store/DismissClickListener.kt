/*
 * Closes the dialog it was built with whenever the view is clicked.
 */
package com.ss.berris.store

import android.app.Dialog
import android.view.View

class DismissClickListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
