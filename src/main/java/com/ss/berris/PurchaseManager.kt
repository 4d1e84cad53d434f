package com.ss.berris

import android.content.Context
import com.ss.berris.impl.AppPrefs

// screens2 minimal stand-in for screens1's PurchaseManager: answers from the stored flags only.
class PurchaseManager(private val context: Context) {
    enum class PurchaseState { NONE, PURCHASED_SINGLE, PURCHASED_VIP, EARN_POINTS }

    fun isPremium(): Boolean = AppPrefs(context).isPremiumAny()

    fun isVip(): Boolean = AppPrefs(context).isPremiumVip()
}
