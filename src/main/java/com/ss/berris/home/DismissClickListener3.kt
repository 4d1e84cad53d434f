package com.ss.berris.home

import android.app.Dialog
import android.view.View

/**
 * Click handler that dismisses the given dialog; the clicked view is not used.
 */
internal class DismissClickListener3(private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
