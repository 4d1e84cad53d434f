package com.ss.views

import android.content.Context
import android.view.Gravity
import com.ss.berris.IDialog
import indi.shinado.piping.utils.DisplayUtil

/**
 * A loading dialog from the host, showing "LOADING..." decoded like code. It is the gate of the
 * work it waits for: actions held by it run when it is dismissed.
 */
class LoadingDialog(private val context: Context, host: IDialog) {

    private val dialog = host.getDialog()

    fun show() {
        val text = CodingTextView(context)
        val padding = DisplayUtil.dip2px(context, 24f).toInt()
        text.setPadding(padding, padding, padding, padding)
        text.gravity = Gravity.CENTER
        dialog.setContentView(text)
        // Back and outside taps cannot close it, so only dismiss does.
        dialog.setCancelable(false)
        dialog.show()
        text.animateText("LOADING...")
    }

    /** Closes the dialog, then runs then. */
    fun dismiss(then: () -> Unit) {
        // then runs synchronously right after the dismiss, on the caller's thread.
        dialog.dismiss()
        then()
    }

    /**
     * Dismisses at once and runs action; nothing here waits.
     */
    fun runWhenUnlocked(action: () -> Unit) {
        dismiss(action)
    }
}
