package com.ss.arison.events

/**
 * Posted when the dock is switched on or off.
 */
class DockEnableChangeEvent(val dockEnabled: Boolean)
