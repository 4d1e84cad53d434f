package com.ss.berris

import android.content.Context
import com.ss.berris.impl.AppPrefs

/**
 * Purchase outcomes as the purchase dialogs report them.
 */
class PurchaseManager(private val context: Context) {

    fun isPremium() = AppPrefs(context).isPremiumAny()

    fun isVip() = AppPrefs(context).isPremiumVip()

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
