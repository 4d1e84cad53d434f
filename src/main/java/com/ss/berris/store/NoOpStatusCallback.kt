package com.ss.berris.store

import indi.shinado.piping.bridge.IConfigBridge

/** No-op result callback used by the dialog before a caller registers one. */
object NoOpStatusCallback : (IConfigBridge.Status) -> Unit {
    /**
     * Drops the status, so results before registration are lost.
     */
    override fun invoke(status: IConfigBridge.Status) {}
}
