package com.ss.berris.home

import android.app.Dialog
import android.view.View

/**
 * Click handler that dismisses the given dialog; the view argument is ignored.
 */
internal class DismissClickListener2(private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
