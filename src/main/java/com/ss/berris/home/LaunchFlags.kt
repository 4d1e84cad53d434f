package com.ss.berris.home

/**
 * Whether Home was started by an animated launch of another Home (which then finishes the older
 * one instead of playing the boot text again). Nothing in this build launches Home that way, so
 * it is always false.
 */
object LaunchFlags {
    /**
     * Always false, so callers never see an animated launch.
     */
    fun isAnimated(): Boolean = false
}
