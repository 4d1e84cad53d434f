/*
 * On click, logs startVIP and asks the billing manager to buy the given SKU, passing a
 * PurchaseCallback that reads home, source, dialog and user back from this listener.
 */
package com.ss.berris.home

import android.app.Dialog
import android.view.View
import billing.BillingEvents
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.bill.SkuItem

internal class StartVipClickListener(val home: Home, val source: String,
                                     private val skuItem: SkuItem, val dialog: Dialog,
                                     val userInfo: UserInfo) : View.OnClickListener {

    override fun onClick(v: View?) {
        BillingEvents.eventLogger.logEvent(home, source, "startVIP")
        val result = home.billingManager.startPurchase(skuItem.sku, PurchaseCallback(this))
        // A false return is only logged as failedVIP; the dialog stays open.
        if (!result) {
            BillingEvents.eventLogger.logEvent(home, source, "failedVIP")
        }
    }
}
