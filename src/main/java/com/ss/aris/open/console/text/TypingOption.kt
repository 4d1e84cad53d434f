package com.ss.aris.open.console.text

/**
 * How a message is typed out, in milliseconds: the time per character, the wait before the first,
 * the pause at each line break and the pause after the last.
 */
class TypingOption @JvmOverloads constructor(
    val charInterval: Int,
    val startDelay: Int = 0,
    val lineBreakDelay: Int = 0,
    val endDelay: Int = 0
)
