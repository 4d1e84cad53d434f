package com.ss.berris

/** A launcher that shows the theme preview overlays (keep / restore) when a theme is applied. */
interface ThemePreview : IPreview
