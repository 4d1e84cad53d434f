package com.ss.arison.configurable

import com.ss.arison.TerminalNotificationLauncher

/**
 * Link of the launcher chain that takes the default configuration.
 */
abstract class DefaultConfigTerminalLauncher : TerminalNotificationLauncher()
