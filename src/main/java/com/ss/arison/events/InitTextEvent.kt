package com.ss.arison.events

/**
 * Posted with a new init text (or wallpaper path) for the console.
 */
class InitTextEvent(val value: String)
