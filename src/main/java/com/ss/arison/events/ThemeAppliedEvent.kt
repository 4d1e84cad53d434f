package com.ss.arison.events

/**
 * Posted when a theme is applied; launchers show its preview.
 */
class ThemeAppliedEvent(val themeId: String)
