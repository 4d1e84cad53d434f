package indi.shinado.piping.config

/**
 * Stand-in written by the engine-pipes helper for RestartPipe: the event that asks the home
 * host to restart the launcher. The owner's RestartEvent replaces this file.
 */
class RestartEvent
