package com.ss.berris.home

/**
 * Wraps an Int that cannot change after construction.
 */
class IntValueHolder(private val value: Int) {

    val i: Int
        get() = value
}
