package com.ss.berris

/** A launcher told when a theme was applied; preview is the theme's preview (ThemeAppliedEvent.themeId). */
interface IPreview {
    /**
     * preview is a plain string id, not a loaded theme.
     */
    fun onThemePreview(preview: String)
}
