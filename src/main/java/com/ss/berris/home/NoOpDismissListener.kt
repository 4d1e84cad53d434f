/*
 * Shared dismiss listener that ignores every dialog dismissal it receives.
 */
package com.ss.berris.home

import android.content.DialogInterface

internal object NoOpDismissListener : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {}
}
