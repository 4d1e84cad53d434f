package com.ss.berris

import android.content.Context
import android.os.Bundle
import com.ryg.dynamicload.DLPlugin
import com.ss.berris.impl.AppPrefs

/**
 * The extras a launcher hands to the settings screens: the launcher's package, its wallpaper
 * value and the flags of what it lets the user configure ("flag"; 0 hides the config entry).
 */
class LaunchExtras {

    fun buildExtras(context: Context, theme: DLPlugin?, pkg: String): Bundle {
        val bundle = Bundle()
        bundle.putString("package", pkg)
        bundle.putString("wallpaper", AppPrefs(context).getPackageValue(pkg))
        // currentFlags always returns FLAG_CONFIGURABLE, so receivers get 1 and the config entry
        // shows.
        bundle.putInt("flag", flagSet.currentFlags())
        return bundle
    }

    class FlagSet {
        val FLAG_CONFIGURABLE = 0x01

        fun currentFlags(): Int = FLAG_CONFIGURABLE
    }

    companion object {
        /**
         * One FlagSet is shared by every LaunchExtras.
         */
        val flagSet = FlagSet()
    }
}
