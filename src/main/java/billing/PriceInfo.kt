package billing

import billingstore.StoreConnection

/**
 * The price of the premium product as the store shows it ("" while the store has given none).
 */
class PriceInfo {

    /**
     * A null price from the store becomes "", and callers show their own placeholder.
     */
    fun displayPrice(): String = StoreConnection.price(BillingSkus.currentId()) ?: ""

    companion object {
        val instance = PriceInfo()
    }
}
