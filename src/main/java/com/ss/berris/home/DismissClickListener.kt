/*
 * Click listener that closes the given dialog, whichever view was clicked.
 */
package com.ss.berris.home

import android.app.Dialog
import android.view.View

internal class DismissClickListener(private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
