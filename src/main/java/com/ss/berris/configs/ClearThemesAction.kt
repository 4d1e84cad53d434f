package com.ss.berris.configs

import com.activeandroid.query.Delete
import com.ss.berris.themes.Theme2

/**
 * Both arguments are ignored; every stored Theme2 row is deleted.
 */
@Suppress("UNUSED_PARAMETER")
internal object ClearThemesAction : (Int, String) -> Unit
{
    override fun invoke(_nm: Int, v: String) {
        clearThemes(_nm, v)
    }
    
    private fun clearThemes(_nm: Int, v: String) {
        Delete().
                from(Theme2::class.java)
                .execute<Theme2>()
    }
}
