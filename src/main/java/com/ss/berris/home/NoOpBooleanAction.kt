/*
 * Shared Boolean callback that ignores its result; one instance serves every caller.
 */
package com.ss.berris.home

internal object NoOpBooleanAction : (Boolean) -> Unit {

    override fun invoke(result: Boolean) {}
}
