package com.ss.berris

import android.app.Dialog
import android.content.DialogInterface
import android.view.View

/**
 * STAND-IN (engine-services, pipes): only what LoadingDialog and the location pipe use, so they
 * compile; the lead's IDialog replaces this file at merge.
 */
interface IDialog {
    fun getDialog(): Dialog

    /** Shows view in the host's dialog with one button, which calls listener. */
    fun showDialog(view: View, button: String, listener: DialogInterface.OnClickListener)
}
