/*
 * Holds two boolean values; the second is false unless given.
 */
package com.ss.berris.flags

class BooleanPair(val first: Boolean, val second: Boolean = false)
