/*
 * Narrows any status to two outcomes: APPLIED passes through, and anything else reaches the
 * wrapped callback as AD_NOT_DISPLAYED.
 */
package com.ss.berris.home

import indi.shinado.piping.bridge.IConfigBridge

internal class StatusForwarder(private val callback: (IConfigBridge.Status) -> Unit)
    : ((IConfigBridge.Status) -> Unit) {

    override fun invoke(result: IConfigBridge.Status) {
        if (result == IConfigBridge.Status.APPLIED) {
            callback(IConfigBridge.Status.APPLIED)
        } else {
            callback(IConfigBridge.Status.AD_NOT_DISPLAYED)
        }
    }
}
