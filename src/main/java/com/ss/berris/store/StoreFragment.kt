package com.ss.berris.store

import android.content.Context
import android.os.Bundle
import com.ss.berris.terminal.TerminalActivity
import com.ss.common.base.BaseFragment

// screens2 minimal stand-in for screens1's StoreFragment (the given file replaces it at merge):
// only the launchers screens2's files call.
class StoreFragment : BaseFragment() {

    companion object StoreFragmentLauncher {

        fun launch(context: Context, pkg: String?) {
            launchWithBundle(context, pkg, wallpaper = null)
        }

        fun launchWithBundle(context: Context, pkg: String?, wallpaper: String?, isTestServer: Boolean = false) {
            val b = Bundle()
            if (pkg != null)
                b.putString("package", pkg)
            if (wallpaper != null)
                b.putString("wallpaper", wallpaper)
            b.putBoolean("isTestServer", isTestServer)
            TerminalActivity.launchFragmentWithBundle(context, StoreFragment::class.java, b, 1048592)
        }
    }
}
