package com.ss.views

import android.content.Context
import android.view.Gravity
import com.ss.berris.IDialog

/**
 * A loading dialog from the host, showing "LOADING..." decoded like code. It is the gate of the
 * work it waits for: actions held by it run when it is dismissed.
 */
class LoadingDialog(private val context: Context, host: IDialog) : UnlockGate {

    private val dialog = host.getDialog()

    fun show() {
        val text = CodingTextView(context)
        val padding = (24 * context.resources.displayMetrics.density).toInt()
        text.setPadding(padding, padding, padding, padding)
        text.gravity = Gravity.CENTER
        dialog.setContentView(text)
        dialog.setCancelable(false)
        dialog.show()
        text.animateText("LOADING...")
    }

    /** Closes the dialog, then runs then. */
    fun dismiss(then: () -> Unit) {
        dialog.dismiss()
        then()
    }

    override fun runWhenUnlocked(action: () -> Unit) {
        dismiss(action)
    }
}
