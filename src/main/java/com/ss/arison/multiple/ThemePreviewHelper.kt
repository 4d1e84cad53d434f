package com.ss.arison.multiple

/**
 * Declared with no members or body.
 */
class ThemePreviewHelper
