package billing

import android.app.Activity
import android.app.Dialog
import android.content.Context
import com.hack.launcher.beth.R
import com.ss.berris.PurchaseManager

// screens2 minimal stand-in for screens1's PurchaseDialog: the store answers unpaid, so every
// closed dialog reports NONE.
class PurchaseDialog(activity: Activity, private val billingManager: BillingManager, private val from: String) :
        Dialog(activity, R.style.MGDialog) {

    private var statusListener: ((PurchaseManager.PurchaseState) -> Unit)? = null

    init {
        setOnDismissListener { statusListener?.invoke(PurchaseManager.PurchaseState.NONE) }
    }

    fun setOnStatusListener(listener: (PurchaseManager.PurchaseState) -> Unit) {
        statusListener = listener
    }

    companion object {
        fun launch(context: Context, from: String) {
            if (context is Activity) PurchaseDialog(context, BillingManager(context), from).show()
        }

        val unlockFlow = UnlockFlow()
    }

    class UnlockFlow {
        fun requestUnlock(activity: Activity, from: String, callback: (PurchaseManager.PurchaseState) -> Unit) {
            PurchaseDialog(activity, BillingManager(activity), from).apply { setOnStatusListener(callback) }.show()
        }
    }
}
