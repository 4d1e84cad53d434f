package com.ss.arison.events

// screens2 minimal stand-in for the launcher's event: the keyboard (input method) changed.
class KeyboardBackgroundEvent(val inputMethod: Int)
