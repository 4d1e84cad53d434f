package com.ss.berris.home

/**
 * Shared no-op action with no arguments.
 */
internal object NoOpVoidAction2 : () -> Unit {

    override fun invoke() {}
}
