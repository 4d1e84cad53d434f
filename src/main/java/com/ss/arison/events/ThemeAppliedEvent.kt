package com.ss.arison.events

/**
 * Posted once a theme configuration is applied; themeId is the applied theme's preview.
 */
class ThemeAppliedEvent(val themeId: String)
