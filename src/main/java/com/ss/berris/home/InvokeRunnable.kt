/*
 * Adapts a Kotlin no-argument function to Runnable, so run simply calls it.
 */
package com.ss.berris.home

internal class InvokeRunnable(private val action: () -> Unit) : Runnable {

    override fun run() {
        action()
    }
}
