package indi.shinado.piping.bill

/**
 * Outcome of a purchase flow: updated with the purchase, or cancelled with the store's code.
 */
interface PurchaseItemCallback {
    fun onPurchasesUpdated(purchase: PurchaseItem)

    /**
     * purchaseItem may be null; code is the store's result code.
     */
    fun onPurchaseCancelled(purchaseItem: PurchaseItem?, code: Int)
}
