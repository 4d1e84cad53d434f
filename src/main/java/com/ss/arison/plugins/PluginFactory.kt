package com.ss.arison.plugins

import com.hack.launcher.beth.R

/** Minimal stand-in (screens1) for the launcher's plugin factory: the icon of a plugin id. */
object PluginFactory {
    fun getIconRes(id: Int): Int = R.drawable.ic_terminal
}
