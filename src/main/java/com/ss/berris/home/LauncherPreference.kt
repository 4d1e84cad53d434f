package com.ss.berris.home

import android.content.Context

/**
 * Which launcher Home runs: a package and the launcher class in it. Default: this app's
 * com.ss.ubuntu.UbuntuHome.
 */
class LauncherPreference(private val context: Context) {

    class LauncherIntent(val pluginPackage: String, val pluginClass: String)

    private val prefs = context.getSharedPreferences("launcher_preference", Context.MODE_PRIVATE)

    fun launcherIntent(): LauncherIntent {
        return LauncherIntent(
            prefs.getString("package", null) ?: context.packageName,
            prefs.getString("class", null) ?: "com.ss.ubuntu.UbuntuHome"
        )
    }
}
