/*
 * Status callback built by PurchaseStatusHandler: only a NONE status makes its home show an
 * interstitial for the same source, with false as the flag.
 */
package com.ss.berris.home

import indi.shinado.piping.bridge.IConfigBridge

internal class NoneStatusHandler(private val handler: PurchaseStatusHandler) : (IConfigBridge.Status) -> Unit {

    override fun invoke(status: IConfigBridge.Status) {
        if (status == IConfigBridge.Status.NONE) {
            handler.home.callDisplayInterstitial(handler.source, false)
        }
    }
}
