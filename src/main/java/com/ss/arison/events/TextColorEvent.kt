package com.ss.arison.events

/**
 * Posted when a text colour of the console changes.
 */
class TextColorEvent(val type: com.ss.aris.open.console.functionality.ITextureAris.ColorType, val color: Int)
