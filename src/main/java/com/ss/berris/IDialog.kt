package com.ss.berris

import android.app.Dialog
import android.content.DialogInterface
import android.view.View

/**
 * A context that can host dialogs for views shown in the terminal: a bare dialog in the host's
 * style, or a view with one button.
 */
interface IDialog {
    /**
     * It has the same two abilities as DialogHost, with getDialog in place of createDialog.
     */
    fun getDialog(): Dialog

    fun showDialog(view: View, button: String, listener: DialogInterface.OnClickListener)
}
