/*
 * A no-argument function object whose invoke body is empty.
 */
package com.ss.berris.configs

internal object ResetAction : () -> Unit
{
    override fun invoke() {
    }
}
