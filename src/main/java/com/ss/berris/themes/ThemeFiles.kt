/*
 * Static helpers for theme files: a fixed default package name, the installed APK path of a
 * package, and the bundled "theme.json" asset parsed as JSON.
 */
package com.ss.berris.themes

import android.content.Context
import com.ss.berris.assets.AssetUtils
import org.json.JSONObject

/**
 * Helper class to manage theme json file reference
 */
class ThemeFiles {
    companion object ThemeFilesHelper {
        /**
         * The argument is ignored; every call returns the same name.
         */
        fun getDefaultPackage(packageName: String): String {
            return "com.ss.aris"
        }

        fun getApkPath(pkg: String, context: Context): String {
            val pm = context.packageManager
            // getApplicationInfo throws NameNotFoundException for a package that is not installed;
            // it is not caught here.
            val info = pm.getApplicationInfo(pkg, 0)
            return info.publicSourceDir
        }

        fun readThemeJson(context: Context): JSONObject? {
            var themeJson = AssetUtils.readAsset(context, "theme.json")

            try {
                // Yields null for a missing or empty asset or malformed JSON.
                if (themeJson != null && themeJson.isNotEmpty()) {
                    return JSONObject(themeJson)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
    }
}
