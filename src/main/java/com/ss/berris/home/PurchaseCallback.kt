/*
 * Purchase callback tied to one StartVipClickListener, reusing its home, source, dialog and user.
 * Cancel and update both log an event and close the dialog; an update first hands the purchase to
 * handlePurchaseResult.
 */
package com.ss.berris.home

import billing.BillingEvents
import indi.shinado.piping.bill.PurchaseItem
import indi.shinado.piping.bill.PurchaseItemCallback

internal class PurchaseCallback(private val listener: StartVipClickListener) : PurchaseItemCallback {

    override fun onPurchaseCancelled(purchaseItem: PurchaseItem?, i: Int) {
        BillingEvents.eventLogger.logEvent(listener.home, listener.source, "cancelVIP")
        listener.dialog.dismiss()
    }

    override fun onPurchasesUpdated(purchase: PurchaseItem) {
        BillingEvents.eventLogger.logEvent(listener.home, listener.source, "updateVIP")
        listener.home.handlePurchaseResult(listener.userInfo, purchase)
        listener.dialog.dismiss()
    }
}
