/*
 * Shows the premium offer with the store's price, or a fallback text while none is known, and
 * starts the store purchase when its button is tapped. Each ending sets state first and then
 * dismisses: a completed purchase, a cancelled one, or a flow that did not start. The dismiss
 * listener logs the source with that state and passes it to the status listener, so the caller
 * learns the outcome through one path. The companion's purchase skips the dialog and reports
 * PURCHASED_VIP at once when the product is already owned.
 */
package billing

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.hack.launcher.beth.R
import com.ss.berris.PurchaseManager.PurchaseState
import indi.shinado.piping.bill.PurchaseItem
import indi.shinado.piping.bill.PurchaseItemCallback

/**
 * Offers the premium product for a source; the state it ends in (NONE when simply closed) goes to
 * the status listener once, when it closes.
 */
class PurchaseDialog(private val activity: Activity, private val billingManager: BillingManager, private val from: String)
    : Dialog(activity, R.style.MGDialog) {

    /**
     * Stays NONE when the dialog is closed without a purchase result, such as by the cancel
     * button.
     */
    private var state = PurchaseState.NONE
    private var onStatus: (PurchaseState) -> Unit = {}

    init {
        setContentView(R.layout.dialog_purchase)
        val price = PriceInfo.instance.displayPrice()
        // An empty price string means the store has given none yet, so the localized unknown-price
        // text is shown in its place.
        findViewById<TextView>(R.id.purchase_price).text = price.ifEmpty { context.getString(R.string.price_unknown) }
        findViewById<View>(R.id.btn_purchase).setOnClickListener { startPurchase() }
        findViewById<View>(R.id.btn_cancel).setOnClickListener { dismiss() }
        // Every ending passes through here, so the logged event is "p_", the source, "_" and the
        // final state, and the same state goes to onStatus.
        setOnDismissListener {
            EventLogs.sender.log(activity, "p_${from}_$state")
            onStatus(state)
        }
    }

    fun setOnStatusListener(listener: (PurchaseState) -> Unit) {
        onStatus = listener
    }

    private fun startPurchase() {
        EventLogs.sender.log(activity, "p_${from}_start")
        // Each callback sets state before calling dismiss; the other order would make the dismiss
        // listener report the earlier state.
        val started = billingManager.startPurchase(BillingSkus.currentId(), object : PurchaseItemCallback {
            override fun onPurchasesUpdated(purchase: PurchaseItem) {
                state = PurchaseState.PURCHASED_VIP
                dismiss()
            }

            override fun onPurchaseCancelled(purchaseItem: PurchaseItem?, code: Int) {
                state = PurchaseState.PURCHASE_FAILED
                dismiss()
            }
        })
        // When no flow could start, the dialog closes at once as PURCHASE_FAILED rather than
        // staying open.
        if (!started) {
            state = PurchaseState.PURCHASE_FAILED
            dismiss()
        }
    }

    companion object {
        /**
         * Reports PURCHASED_VIP at once when the premium product is owned; otherwise shows the
         * dialog, which reports how it ended.
         */
        fun purchase(activity: Activity, from: String, onStatus: (PurchaseState) -> Unit) {
            val billingManager = BillingManager(activity)
            if (billingManager.isPurchased(BillingSkus.currentId())) {
                onStatus(PurchaseState.PURCHASED_VIP)
                return
            }
            val dialog = PurchaseDialog(activity, billingManager, from)
            dialog.setOnStatusListener(onStatus)
            dialog.show()
        }
    }
}
