package com.ss.arison.multiple

/**
 * Posted when the home plugins changed; the plugins launcher reloads them.
 */
class PluginsChangedEvent
