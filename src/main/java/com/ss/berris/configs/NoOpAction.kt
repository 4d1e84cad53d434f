/*
 * A no-argument function object whose invoke does nothing.
 */
package com.ss.berris.configs

internal object NoOpAction : () -> Unit
{
    override fun invoke() {
    
    }
}
