package com.ss.arison.events

/**
 * Posted when the keyboard config changes.
 */
class KeyboardBackgroundEvent(val inputMethod: Int)
