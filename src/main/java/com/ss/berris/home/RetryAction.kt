/*
 * Reruns free-method-or-purchase for the handler's source, this time ignoring the resulting
 * status.
 */
package com.ss.berris.home

internal class RetryAction(private val handler: PurchaseStatusHandler) : () -> Unit {

    override fun invoke() {
        handler.home.callDisplayFreeMethodOrPurchase(handler.source, NoOpStatusAction)
    }
}
