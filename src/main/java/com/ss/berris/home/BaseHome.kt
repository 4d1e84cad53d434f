package com.ss.berris.home

import android.content.res.Resources
import com.ss.berris.configs.WallpaperActivity

// screens2 minimal stand-in for the launcher helper's BaseHome (the given file replaces it at
// merge): the host is a wallpaper activity whose own resources back its themed dialogs.
abstract class BaseHome : WallpaperActivity() {
    fun getSuperResources(): Resources {
        return super.getResources()
    }
}
