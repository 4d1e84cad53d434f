/*
 * Turns any dialog dismissal into a false result passed to the callback.
 */
package com.ss.berris.home

import android.content.DialogInterface

internal class DismissFalseListener(private val callback: (Boolean) -> Unit) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        callback(false)
    }
}
