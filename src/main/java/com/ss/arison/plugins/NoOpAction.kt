/*
 * Supplies a reusable lambda with no arguments that does nothing when invoked.
 */
package com.ss.arison.plugins

internal object NoOpAction : () -> Unit {
    override fun invoke() {}
}
