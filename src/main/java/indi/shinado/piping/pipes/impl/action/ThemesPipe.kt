package indi.shinado.piping.pipes.impl.action

import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.action.SimpleActionPipe
import com.ss.aris.open.pipes.entity.Pipe
import indi.shinado.piping.abstraction.TerminalHelper

/**
 * Opens the theme store (terminal screen 2), as the drawer's themes button and the host's
 * displayThemes do.
 */
class ThemesPipe(id: Int) : SimpleActionPipe(id) {
    override fun getDisplayName(): String = "themes"

    override fun doExecute(pipe: Pipe, callback: BasePipe.OutputCallback) {
        // Screen 2 is the theme store; keep both values in step with the other places that open
        // it.
        TerminalHelper.go(context, 2, 1048592)
    }
}
