/*
 * Reacts to the outcome of a purchase flow for one source.
 */
package com.ss.berris.home

import analytics.RemoteConfigManager
import com.ss.berris.PurchaseManager

internal class PurchaseStatusHandler(val home: Home, val source: String) : ((PurchaseManager.PurchaseState) -> Unit) {

    override fun invoke(status: PurchaseManager.PurchaseState) {
        // Loading is cleared before branching, so every outcome, including the ones that do
        // nothing, ends it.
        home.showLoading(false)

        // Any state not listed falls to the else branch, which offers a free method or purchase
        // again and, through NoneStatusHandler, shows an interstitial if that yields NONE.
        when (status) {
            PurchaseManager.PurchaseState.PURCHASED_VIP,
            PurchaseManager.PurchaseState.PURCHASED_SINGLE,
            PurchaseManager.PurchaseState.EARN_POINTS -> {}

            PurchaseManager.PurchaseState.PURCHASE_FAILED -> {
                // When no campaign is shown, RetryAction reruns the flow for the same source.
                home.campaignHelper.tryShowCampaign(
                        RemoteConfigManager.campaignVipFailed2Key, "purchaseFailed", RetryAction(this))
            }

            else -> home.callDisplayFreeMethodOrPurchase(source, NoneStatusHandler(this))
        }
    }
}
