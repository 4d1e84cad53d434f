package com.ss.berris.launcher

import android.content.Context
import android.content.Intent
import android.net.Uri

// screens2 minimal stand-in for screens1's ShareHelper: opens links and shares text through the
// system.
object ShareHelper {
    fun openLink(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun shareText(context: Context, text: String) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun shareUrl(context: Context, url: String) = shareText(context, url)
}
