package com.ss.aris.open.util

import android.content.Context
import java.io.IOException

object FileUtil {
    /** The asset's text as UTF-8, or null when there is no such asset. */
    @JvmStatic
    fun getStringFromAssets(context: Context, name: String): String? {
        return try {
            // use closes the stream even when reading throws. The whole asset is read into memory.
            context.assets.open(name).use { it.readBytes().toString(Charsets.UTF_8) }
        } catch (e: IOException) {
            null
        }
    }
}
