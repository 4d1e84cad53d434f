package com.ss.aris.open.pipes

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Base64
import com.ss.aris.open.pipes.pri.PRI

/**
 * Builds the text that shares a script with other users of the app.
 */
object MarketingHelper {

    /**
     * Hands back, on the main thread, the app's name followed by the script as URL-safe Base64 in
     * brackets. [withIcon] tells that the caller shares a name card with it; the text is the same.
     */
    @JvmStatic
    fun appendPRIWithEncryption(context: Context, pri: PRI, withIcon: Boolean, callback: (String) -> Unit) {
        val name = context.applicationInfo.loadLabel(context.packageManager)
        // NO_WRAP keeps the code on one line, and URL_SAFE uses '-' and '_' in place of '+' and
        // '/'.
        val code = Base64.encodeToString(pri.toString().toByteArray(Charsets.UTF_8), Base64.URL_SAFE or Base64.NO_WRAP)
        val text = "$name [$code]"
        // Posted even when already on the main thread, so the callback always runs after this
        // method has returned.
        Handler(Looper.getMainLooper()).post { callback(text) }
    }
}
