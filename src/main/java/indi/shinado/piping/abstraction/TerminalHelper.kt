package indi.shinado.piping.abstraction

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * Opens one of the app's terminal-styled screens by fragment id (TerminalActivity maps 1 to
 * settings, 2 to the store, 3 to instant-run settings, 4 to theme preview); theme carries the
 * screen's flags.
 */
object TerminalHelper {

    fun go(context: Context, id: Int, theme: Int) {
        go(context, null, id, null, theme)
    }

    /**
     * host is the activity class to open the fragment in; null means TerminalActivity. args are
     * added to the intent's extras.
     */
    fun go(context: Context, host: Class<out Activity>?, id: Int, args: Bundle?, theme: Int) {
        val intent = Intent()
        if (host != null) intent.setClass(context, host)
        else intent.component = ComponentName(context, "com.ss.berris.terminal.TerminalActivity")
        // The id travels as a string, e.g. "2" for the store.
        intent.putExtra("fragment", id.toString())
        intent.putExtra("theme", theme)
        // Added last, so args can override "fragment" and "theme".
        if (args != null) intent.putExtras(args)
        // Starting an activity from a context that is not an Activity needs a new task.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
