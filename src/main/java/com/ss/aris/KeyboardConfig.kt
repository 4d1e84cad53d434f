package com.ss.aris

/**
 * The keyboard this theme package brings: the terminal's own keyboard (input method 0) in its blue
 * style with symbols shown.
 */
class KeyboardConfig {
    /**
     * Colours are packed ARGB ints, as Android's Color uses them.
     */
    val buttonColor: Int = -3881788
    val background: Int = 0
    val textColor: Int = -870558209
    val inputMethod: Int = 0
    val style: Int = 5
    val displaySymbols: Boolean = true
}
