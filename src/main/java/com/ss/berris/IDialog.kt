package com.ss.berris

import android.app.Dialog

/**
 * STAND-IN (engine-services): only what LoadingDialog uses, so it compiles; the lead's IDialog
 * replaces this file at merge.
 */
interface IDialog {
    fun getDialog(): Dialog
}
