package indi.shinado.piping.pipes.impl

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import com.ss.berris.DialogHost
import com.ss.berris.IDialog

/** The host's dialog bridges, as Home gives them to pipes. */
class HostActivity : Activity(), IDialog, DialogHost {
    override fun getDialog() = Dialog(this)

    override fun createDialog() = Dialog(this)

    override fun showDialog(view: View, button: String, listener: DialogInterface.OnClickListener) {
        AlertDialog.Builder(this).setView(view).setPositiveButton(button, listener).show()
    }
}
