package com.ss.berris.home

import android.app.Activity
import android.view.WindowManager

/**
 * Window setup of Home: drawn under a translucent status bar, with the wallpaper behind.
 */
class HomeSetup(private val activity: Activity) {
    fun setup() {
        // addFlags keeps the window's other flags as they are.
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }
}
