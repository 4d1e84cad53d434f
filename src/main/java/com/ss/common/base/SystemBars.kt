package com.ss.common.base

import android.app.Activity
import android.graphics.Color
import android.view.View

/**
 * Lays the terminal screens out edge to edge, under transparent system bars.
 */
object SystemBars {
    fun setup(activity: Activity) {
        setTransparentStatusBar(activity)
        setTransparentNavigationBar(activity)
    }

    fun setTransparentStatusBar(activity: Activity) {
        activity.window.statusBarColor = Color.TRANSPARENT
        layoutBehindBars(activity)
    }

    fun setTransparentNavigationBar(activity: Activity) {
        activity.window.navigationBarColor = Color.TRANSPARENT
        layoutBehindBars(activity)
    }

    @Suppress("DEPRECATION")
    private fun layoutBehindBars(activity: Activity) {
        val decor = activity.window.decorView
        decor.systemUiVisibility = decor.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
    }
}
