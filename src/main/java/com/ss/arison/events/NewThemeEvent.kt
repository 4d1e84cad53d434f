package com.ss.arison.events

/**
 * Posted when new themes arrived; preview is the preview image of the newest.
 */
class NewThemeEvent(val preview: String)
