package com.ss.berris

import android.content.Context
import android.os.Bundle
import com.ryg.dynamicload.DLPlugin

/**
 * Arguments for the settings screen opened from a launcher: the same extras as the home config
 * menu's.
 */
class SettingsHelper {
    /**
     * A new LaunchExtras is built on each call; the result equals buildExtras with the same
     * arguments.
     */
    fun buildSettingsArgs(context: Context, theme: DLPlugin?, pkg: String): Bundle =
            LaunchExtras().buildExtras(context, theme, pkg)
}
