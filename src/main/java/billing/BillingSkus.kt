package billing

/**
 * The store products the app sells.
 */
object BillingSkus {
    /** The premium (VIP) product on sale now. */
    fun currentId() = "premium_vip"
}
