package com.ss.arison.events

/**
 * Posted to dismiss the open dialogs.
 */
class DismissEvent
