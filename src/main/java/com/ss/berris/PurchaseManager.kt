package com.ss.berris

/**
 * Purchase outcomes as the purchase dialogs report them.
 */
class PurchaseManager {

    /**
     * The ordinals follow this order, so reordering changes any value kept or passed by ordinal.
     */
    enum class PurchaseState {
        /** The dialog closed without a purchase. */
        NONE,
        PURCHASED_SINGLE,
        PURCHASED_VIP,
        /** The user chose to earn points instead. */
        EARN_POINTS,
        PURCHASE_FAILED
    }
}
