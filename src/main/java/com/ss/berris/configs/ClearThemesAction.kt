/*
 * Serves as a config-row callback that deletes every Theme2 row through ActiveAndroid, ignoring
 * the position and value it receives.
 */
package com.ss.berris.configs

import com.activeandroid.query.Delete
import com.ss.berris.themes.Theme2

@Suppress("UNUSED_PARAMETER")
internal object ClearThemesAction : (Int, String) -> Unit
{
    override fun invoke(position: Int, value: String) {
        clearThemes(position, value)
    }
    
    private fun clearThemes(position: Int, value: String) {
        Delete().
                from(Theme2::class.java)
                .execute<Theme2>()
    }
}
