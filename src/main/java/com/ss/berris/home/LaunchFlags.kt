package com.ss.berris.home

/**
 * Whether Home was started by an animated launch of another Home (which then finishes the older
 * one instead of playing the boot text again).
 */
object LaunchFlags {
    private var animated = false

    fun isAnimated(): Boolean = animated

    fun setAnimated(value: Boolean) {
        animated = value
    }
}
