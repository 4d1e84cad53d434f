package com.ss.berris

import android.app.Dialog
import android.content.DialogInterface
import android.view.View

/**
 * A host (the home activity) that shows dialogs for launchers and pipes, which run on its context:
 * a view with one button, or a bare dialog in the host's style.
 */
interface DialogHost {
    fun showDialog(view: View, button: String, listener: DialogInterface.OnClickListener)

    fun createDialog(): Dialog

    // The dialogs BaseHome gives its launcher.
    fun showPositiveDialog(content: View?, positive: String, listener: DialogInterface.OnClickListener): DialogInterface
    fun createViewDialog(contentView: View?): DialogInterface
    fun showTwoButtonDialog(title: Int, message: Int, positive: Int, positiveListener: DialogInterface.OnClickListener,
                            negative: Int, negativeListener: DialogInterface.OnClickListener): DialogInterface
    fun createMGDialog(): Dialog
    fun showTranslucentDialog(view: View): DialogInterface
    fun getTargetPackageName(): String?
}
