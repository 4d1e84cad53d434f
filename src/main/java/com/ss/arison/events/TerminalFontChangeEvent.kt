package com.ss.arison.events

/**
 * Posted with the asset path of the new terminal font.
 */
class TerminalFontChangeEvent(val value: String)
