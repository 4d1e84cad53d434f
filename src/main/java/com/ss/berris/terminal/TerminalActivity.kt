/*
 * Hosts a fragment chosen from the launching intent and reports pause and resume to Analytics. The
 * companion starts it either with no bundle through startTerminal, or through startTerminalFor
 * with this class as host plus a bundle. The final argument is passed through as requestCode.
 */
package com.ss.berris.terminal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ss.berris.analytics.Analytics
import com.ss.berris.configs.ConfigurationFragment
import com.ss.berris.configs.instantrun.InstantRunConfigFragment
import com.ss.berris.store.StoreFragment
import com.ss.berris.themes.ThemePreviewFragment
import com.ss.common.base.BaseTerminalActivity

open class TerminalActivity : BaseTerminalActivity() {

    companion object TerminalLauncher {

        /**
         * Passes a null bundle, so the hosted fragment gets no arguments from here.
         */
        fun start(context: Context, cls: Class<out Fragment>, requestCode: Int) {
            BaseTerminalActivity.startTerminal(context, cls, null, requestCode)
        }


        fun launchFragmentWithBundle(
            context: Context,
            cls: Class<out Fragment>,
            bundle: Bundle,
            requestCode: Int
        ) {
            BaseTerminalActivity.startTerminalFor(context, TerminalActivity::class.java, cls, bundle, requestCode)
        }
    }

    // Numeric ids select a built-in fragment; unknown ids give an empty name, non-numeric values pass through.
    override fun getFragmentName(intent: Intent?): String {

        // For example, "2" maps to StoreFragment's class name and "7" maps to "". A full class
        // name makes toInt throw, and it is then returned unchanged.
        val output = super.getFragmentName(intent)

        return try {
            when (output.toInt()) {
                1 -> ConfigurationFragment::class.java.name
                2 -> StoreFragment::class.java.name
                3 -> InstantRunConfigFragment::class.java.name
                4 -> ThemePreviewFragment::class.java.name
                else -> ""
            }
        } catch (e: Exception) {
            output
        }

    }

    override fun onPause() {
        super.onPause()

        // Analytics is notified after the base class has paused.
        Analytics.onPause(this)
    }

    override fun onResume() {
        super.onResume()

        Analytics.onResume(this)
    }


}
