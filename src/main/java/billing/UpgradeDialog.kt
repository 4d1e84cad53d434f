package billing

import android.app.Activity
import android.app.Dialog
import android.view.View
import com.hack.launcher.beth.R

/**
 * Suggests going premium after a cancelled or failed purchase; upgrade opens the purchase dialog.
 */
class UpgradeDialog(private val activity: Activity, private val from: String, type: Int) : Dialog(activity, R.style.MGDialog) {

    init {
        setContentView(R.layout.dialog_upgrade)
        findViewById<View>(R.id.btn_upgrade).setOnClickListener {
            // Closes first, then offers the purchase. Its outcome is dropped by the empty
            // listener.
            dismiss()
            PurchaseDialog.purchase(activity, from) {}
        }
        findViewById<View>(R.id.btn_cancel).setOnClickListener { dismiss() }
    }

    companion object {
        /** The only kind of upgrade dialog. */
        fun defaultType() = 0
    }
}
