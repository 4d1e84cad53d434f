/*
 * Test doubles for the pipe tests. A console keeps the displayed text and the latest results, and
 * ignores permission and activity-result requests. A pipe prints its name, executable and
 * parameters. A loader hands out a fixed list of pipes, and a helper builds a loaded PipeManager
 * on the Robolectric application.
 */
package com.ss.aris.open.pipes

import android.content.Context
import android.content.Intent
import com.ss.aris.open.console.Console
import com.ss.aris.open.console.impl.PermissionCallback
import com.ss.aris.open.console.impl.ResultCallback
import com.ss.aris.open.pipes.action.SimpleActionPipe
import com.ss.aris.open.pipes.entity.Instruction
import com.ss.aris.open.pipes.entity.Pipe
import indi.shinado.piping.pipes.IPipesLoader
import org.robolectric.RuntimeEnvironment

/** Console that keeps what it is shown. */
class RecordingConsole : Console {
    val output = ArrayList<String>()
    var results: List<Pipe> = emptyList()

    override fun display(text: String) { output.add(text) }
    /**
     * Each call replaces the previous list, so a test sees only the latest search.
     */
    override fun displayResult(pipes: Collection<Pipe>, instruction: Instruction, what: Int) { results = pipes.toList() }
    /**
     * Neither request callback is ever invoked, so a pipe waiting on a permission or a result
     * stays pending.
     */
    override fun requestPermission(permissions: Array<String>, callback: PermissionCallback) {}
    override fun requestResult(intent: Intent, callback: ResultCallback) {}
}

/** Command that prints its name and parameters. */
class EchoPipe(id: Int, private val name: String) : SimpleActionPipe(id) {
    override fun getDisplayName() = name
    override fun doExecute(pipe: Pipe, callback: BasePipe.OutputCallback) {
        val params = pipe.instruction?.params?.toList() ?: emptyList()
        // Empty parts are dropped, so a pipe run with no executable and no parameters prints just
        // "name ran".
        callback.onOutput((listOf(name, "ran", pipe.executable) + params).filter { it.isNotEmpty() }.joinToString(" "))
    }
}

class ListLoader(private vararg val pipes: BasePipe) : IPipesLoader {
    /**
     * A new list is built on each call, so loading the same loader twice does not share one
     * collection.
     */
    override fun loadFromLocal(context: Context?, console: Console?): MutableCollection<BasePipe> = pipes.toMutableList()
}

/** A PipeManager of the running Application that shows on [console] and has loaded [loader]'s pipes. */
fun pipeManager(console: Console, loader: IPipesLoader) =
    PipeManager(RuntimeEnvironment.getApplication(), console).apply { load(loader) }
