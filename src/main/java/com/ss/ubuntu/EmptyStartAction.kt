/*
 * No-op action, passed where a completion callback is required but nothing should follow.
 */
package com.ss.ubuntu

internal object EmptyStartAction : () -> Unit {
    override fun invoke() {}
}
