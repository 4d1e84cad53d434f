package indi.shinado.piping.config

/**
 * Asks the home host to restart the launcher.
 */
class RestartEvent
