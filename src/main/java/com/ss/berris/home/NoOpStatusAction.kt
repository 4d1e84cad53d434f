/*
 * Shared status callback that ignores the status; RetryAction passes it onward.
 */
package com.ss.berris.home

import indi.shinado.piping.bridge.IConfigBridge

internal object NoOpStatusAction : (IConfigBridge.Status) -> Unit {

    override fun invoke(status: IConfigBridge.Status) {}
}
