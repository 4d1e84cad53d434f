package com.ss.aris

import android.graphics.Color

/**
 * The built-in theme of the Ubuntu launcher: terminal font, init text and item colours.
 */
class ThemeConfig {
    /** Asset path of the terminal font. */
    fun typeface(): String = "fonts/ubuntu_mono.ttf"

    /** Init text the theme puts in the console; empty keeps the launcher's own. */
    fun initText(): String = ""

    /** Wallpaper of the theme; null keeps the current one. */
    fun wallpaper(): String? = null

    fun baseColor(): Int = Color.WHITE
    fun appColor(): Int = Color.WHITE
    /**
     * Hex strings are #AARRGGBB with FF alpha, so these are opaque. A malformed string throws
     * IllegalArgumentException when called.
     */
    fun contactColor(): Int = Color.parseColor("#FF8AE234")
    fun pipeColor(): Int = Color.parseColor("#FF729FCF")
    fun themeColor(): Int = Color.parseColor("#FFE95420")
}
