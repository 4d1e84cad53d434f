package com.ss.arison.events

/**
 * Posted when the notification whitelist changes.
 */
class WhiteListChangedEvent
