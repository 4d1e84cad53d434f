package com.ss.arison.events

/**
 * Posted when the console style changes.
 */
class ConsoleStyleChangeEvent(val consoleStyle: Int)
