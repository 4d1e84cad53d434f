/*
 * Checks which app the system resolves as the default home screen and helps make this app the
 * default. It resolves the HOME intent through PackageManager and turns the result into a status
 * code. The status is 0 when the framework package resolves, as happens when the system chooser
 * would appear. It is 1 when this app resolves and -1 in every other case. isDefaultHome and
 * setAsDefaultHome both build on that code, and setAsDefaultHome falls back to a settings screen
 * when another app holds the role.
 */
package com.ss.berris.launcher

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import com.ss.common.Logger

class HomeLauncherChecker(private val context: Context) {

    /**
     * On Lollipop and later this opens the home-app settings, and on older versions the display
     * settings. NEW_TASK is set because the context may not be an Activity. If no activity handles
     * the intent, ActivityNotFoundException reaches the caller.
     */
    @Throws(ActivityNotFoundException::class)
    private fun openHomeSettings() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val intent = Intent(Settings.ACTION_HOME_SETTINGS)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } else {
            val intent = Intent(android.provider.Settings.ACTION_DISPLAY_SETTINGS)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    /**
     * Resolves with MATCH_DEFAULT_ONLY, so only the default handler counts. A null resolution
     * gives a null package, which matches neither branch and yields -1.
     */
    fun getDefaultHomeStatus(): Int {
        val pm = context.packageManager

        val intent = Intent("android.intent.action.MAIN")
        intent.addCategory(Intent.CATEGORY_HOME)
        val resInfo = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
        val packageName = resInfo?.activityInfo?.packageName
        Logger.d("HOME_INTENT_PKG", packageName.toString())

        return if ("android" == packageName) {
            0
        } else if (context.packageName == packageName) {
            1
        } else {
            -1
        }
    }

    /**
     * Returns true when the resolved default home package starts with "com.ss.a2is" or equals
     * "com.ss.aris". A null package gives false.
     */
    fun isKnownLauncher(): Boolean {
        val pm = context.packageManager

        val intent = Intent("android.intent.action.MAIN")
        intent.addCategory(Intent.CATEGORY_HOME)
        val resInfo = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
        val packageName = resInfo?.activityInfo?.packageName

        if (packageName?.startsWith("com.ss.a2is") == true || "com.ss.aris" == packageName) {
            return true
        }
        return false
    }

    fun isDefaultHome(): Boolean {
        return getDefaultHomeStatus() == 1
    }

    /**
     * Status -1 opens settings and returns -1. Status 0 or 1 fires the HOME intent, which shows
     * the chooser or brings up this app, and returns 1 in both cases.
     */
    fun setAsDefaultHome(): Int {
        val status = getDefaultHomeStatus()

        if (status == -1) {
            openHomeSettings()
            return -1
        }

        context.startActivity(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))

        return 1
    }
}
