/*
 * Empty marker posted on EventBus once resetDefaultTheme has restored the default theme.
 */
package com.ss.berris.themes

class ThemeResetEvent
