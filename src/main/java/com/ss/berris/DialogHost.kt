package com.ss.berris

import android.app.Dialog
import android.content.DialogInterface
import android.view.View

/**
 * A host (the home activity) that shows dialogs for launchers and pipes, which run on its context:
 * a view with one button, or a bare dialog in the host's style.
 */
interface DialogHost {
    /**
     * There is one button only, and its listener is the caller's only callback.
     */
    fun showDialog(view: View, button: String, listener: DialogInterface.OnClickListener)

    fun createDialog(): Dialog
}
