package com.ss.arison.events

// screens2 minimal stand-in for the launcher's event (owner: launcher helper): a new wallpaper or
// init text value.
class InitTextEvent(val value: String)
