package com.ss.views

/**
 * Something that holds an action back until it is unlocked (e.g. a loading dialog until it
 * closes).
 */
interface UnlockGate {
    fun runWhenUnlocked(action: () -> Unit)
}
