package com.ss.berris.home

import android.content.Context
import android.content.SharedPreferences
import com.activeandroid.query.Delete
import com.ss.berris.themes.Theme

internal class UpdateMigration(context: Context) {

    private val prefs: SharedPreferences = context.getSharedPreferences("update", Context.MODE_PRIVATE)

    /**
     * Intentionally empty.
     */
    fun init() {}

    fun migrate() {
        // Runs once: marks the update as done and clears all stored themes
        if (prefs.getBoolean("update:148", false).not()) {
            prefs.edit().putBoolean("update:148", true).apply()
            // Removes every stored Theme row, not only themes from the old version.
            Delete().from(Theme::class.java).execute<Theme>()
        }
    }
}
