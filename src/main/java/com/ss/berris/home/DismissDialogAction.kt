/*
 * No-argument function object that dismisses the dialog it was built with.
 */
package com.ss.berris.home

import android.app.Dialog

internal class DismissDialogAction(private val dialog: Dialog) : () -> Unit {

    override fun invoke() {
        dialog.dismiss()
    }
}
