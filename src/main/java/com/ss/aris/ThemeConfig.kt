package com.ss.aris

/**
 * The look this theme package brings: its wallpaper (none; the current one stays), the text the
 * terminal starts with and the text colours by kind.
 */
class ThemeConfig {
    fun wallpaper(): String? = null

    fun initText(): String = "Welcome back, agent."

    fun baseColor(): Int = 0xFFFFFFFF.toInt()

    fun themeColor(): Int = 0xFF00E676.toInt()

    fun pipeColor(): Int = 0xFF2196F3.toInt()

    fun appColor(): Int = 0xFFFFFFFF.toInt()

    fun contactColor(): Int = 0xFFFFC107.toInt()
}
