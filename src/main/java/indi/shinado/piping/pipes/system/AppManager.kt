package indi.shinado.piping.pipes.system

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Opens the system screens that act on an installed app, by package name.
 */
object AppManager {

    @JvmStatic
    fun uninstall(context: Context, packageName: String) {
        // The "package:" uri names the app, and the system prompt still asks the user to confirm.
        start(context, Intent(Intent.ACTION_DELETE, Uri.parse("package:$packageName")))
    }

    @JvmStatic
    fun info(context: Context, packageName: String) {
        start(context, Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName")))
    }

    private fun start(context: Context, intent: Intent) {
        // Without this flag, starting an activity from a context that isn't an activity throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
