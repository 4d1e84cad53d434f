package com.ss.berris.home

import android.content.Context

/**
 * Which launcher Home runs: a package and the launcher class in it, always this app's
 * com.ss.ubuntu.UbuntuHome.
 */
class LauncherPreference(private val context: Context) {

    class LauncherIntent(val pluginPackage: String, val pluginClass: String)

    fun launcherIntent(): LauncherIntent {
        /**
         * The package is read at run time from the context. The launcher class name is fixed.
         */
        return LauncherIntent(context.packageName, "com.ss.ubuntu.UbuntuHome")
    }
}
