package com.ss.berris.impl

/**
 * Plain holder pairing a count with a flag; it has no behaviour of its own.
 */
class CountFlag(val count: Int, val flag: Boolean) {
}
