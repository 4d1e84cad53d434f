package com.ss.berris.launcher

import android.content.Context
import android.content.Intent
import indi.shinado.piping.utils.WebsiteUtil

/**
 * Hands text or links to other apps: the system share sheet, or the app that opens the link.
 */
object ShareHelper {

    fun shareText(context: Context, text: String) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun openLink(context: Context, url: String) {
        WebsiteUtil.start(context, url)
    }
}
