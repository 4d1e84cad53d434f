package indi.shinado.piping.pipes.impl.action

import android.app.SearchManager
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Patterns
import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.action.SimpleActionPipe
import com.ss.aris.open.pipes.entity.Pipe

/**
 * Opens the browser; with parameters or input, opens them as an address when they are one, or
 * searches the web for them.
 */
class BrowserPipe(id: Int) : SimpleActionPipe(id) {
    override fun getDisplayName(): String = "browser"

    override fun doExecute(pipe: Pipe, callback: BasePipe.OutputCallback) {
        // Params joined with spaces. No instruction or no params gives empty text, which opens the
        // browser itself.
        val text = pipe.instruction?.params?.joinToString(" ") ?: ""
        val intent = when {
            text.isEmpty() -> Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER)
            Patterns.WEB_URL.matcher(text).matches() ->
                Intent(Intent.ACTION_VIEW, Uri.parse(if (text.contains("://")) text else "http://$text"))
            else -> Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, text)
        }
        // Needed when context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No app for the intent gives a message instead of a crash.
            callback.onOutput("No browser found")
        }
    }
}
