/*
 * A shared runnable whose run does nothing, for callers that require a Runnable.
 */
package com.ss.ubuntu

internal object EmptyRunnable : Runnable {
    override fun run() {

    }
}
