package com.ss.arison.events

/**
 * Posted when new themes arrived; styleId is the preview of the newest.
 */
class NewThemeEvent(val styleId: String)
