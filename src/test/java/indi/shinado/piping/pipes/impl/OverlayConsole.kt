package indi.shinado.piping.pipes.impl

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.view.View
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.console.impl.ITab
import com.ss.aris.open.console.impl.Overlay
import com.ss.aris.open.console.impl.PermissionCallback
import com.ss.aris.open.console.impl.ResultCallback
import com.ss.aris.open.pipes.PipeManager
import com.ss.aris.open.pipes.entity.Instruction
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.LocalPipesLoader
import indi.shinado.piping.console.ConsoleHelper

/**
 * The terminal as pipes see it, until the launcher lands: keeps what it prints, the results and
 * the windows it opens; answers permission requests with what the app holds.
 */
class OverlayConsole(private val context: Context) : AdvanceConsole {
    val output = ArrayList<String>()
    var results: List<Pipe> = emptyList()
    val overlays = ArrayList<View>()

    val manager = PipeManager(context, this).apply { load(LocalPipesLoader()) }
    private val helper = ConsoleHelper(this, manager)

    /** Types the text and chooses the best result, as the user does. */
    fun run(text: String) {
        helper.onInput(text)
        helper.onEnter()
    }

    fun type(text: String) = helper.onInput(text)

    override fun display(text: String) { output.add(text) }
    override fun displayResult(pipes: Collection<Pipe>, instruction: Instruction, what: Int) { results = pipes.toList() }
    override fun requestPermission(permissions: Array<String>, callback: PermissionCallback) =
        callback.onPermissionResult(permissions.all { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }, false)
    override fun requestResult(intent: Intent, callback: ResultCallback) {}
    override fun displayOverlay(view: View, pipe: Pipe?, width: Int, height: Int, callback: AdvanceConsole.ViewEventCallback): Overlay {
        overlays.add(view)
        return Overlay { overlays.remove(view) }
    }
    override fun displayViewInTerminal(view: View, pipe: Pipe?): ITab? = null
    override fun getOverlayByPipe(pipe: Pipe?): View? = null
    override fun removeOverlay(view: View) { overlays.remove(view) }
    override fun clearOverlays() = overlays.clear()
    override fun getTextColor() = Color.WHITE
}
