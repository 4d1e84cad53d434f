/*
 * Shared no-argument function that does nothing, for callers that need a placeholder action.
 */
package com.ss.berris.home

internal object NoOpAction : () -> Unit {

    override fun invoke() {}
}
