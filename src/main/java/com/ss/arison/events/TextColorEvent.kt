package com.ss.arison.events

import com.ss.aris.open.console.functionality.ITextureAris

// screens2 minimal stand-in for the launcher's event: a text colour changed.
class TextColorEvent(val type: ITextureAris.ColorType, val color: Int)
