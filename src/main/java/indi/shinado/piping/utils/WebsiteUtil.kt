package indi.shinado.piping.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

object WebsiteUtil {
    /** Opens the url outside the app (browser or store). */
    @JvmStatic
    fun start(context: Context, url: String) {
        // When no app can view the url, startActivity throws ActivityNotFoundException.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // This flag is needed when context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
