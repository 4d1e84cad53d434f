package billing

import android.app.Activity
import android.content.Context
import billingstore.StoreConnection
import indi.shinado.piping.bill.PurchaseItem
import indi.shinado.piping.bill.PurchaseItemCallback

/**
 * The app's side of the store connection: what is owned, and purchase flows started on the
 * attached activity.
 */
class BillingManager(private val context: Context) {

    /**
     * Only an Activity context can start a flow. Any other context leaves this null, and
     * startPurchase returns false.
     */
    private var activity: Activity? = context as? Activity

    fun attach(activity: Activity?) {
        this.activity = activity
    }

    /** The host is gone: no flow can start from it any more. */
    fun release() {
        activity = null
    }

    /**
     * Reattaches the constructor's context, not an activity passed to attach since.
     */
    fun onResume() = attach(context as? Activity)

    fun onPause() = release()

    fun isPurchased(sku: String): Boolean = StoreConnection.isPurchased(sku)

    /** False when no flow could start (no activity attached); otherwise the callback follows. */
    fun startPurchase(sku: String, callback: PurchaseItemCallback): Boolean {
        // Read once so the flow uses one activity even if release runs meanwhile.
        val activity = activity ?: return false
        return StoreConnection.launchPurchase(activity, sku, object : StoreConnection.PurchaseListener {
            override fun onPurchased(sku: String) = callback.onPurchasesUpdated(PurchaseItem(sku))

            override fun onCancelled(sku: String, code: Int) = callback.onPurchaseCancelled(PurchaseItem(sku), code)
        })
    }
}
