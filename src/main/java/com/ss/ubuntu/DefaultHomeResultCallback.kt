/*
 * Result callback that ignores the boolean it receives.
 */
package com.ss.ubuntu

internal object DefaultHomeResultCallback : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {

    }
}
