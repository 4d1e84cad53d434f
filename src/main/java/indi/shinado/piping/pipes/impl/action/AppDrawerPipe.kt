package indi.shinado.piping.pipes.impl.action

import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.action.SimpleActionPipe
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.Action

/**
 * Opens the launcher's app drawer: the launcher's Action is the drawer's opening.
 */
class AppDrawerPipe(id: Int) : SimpleActionPipe(id) {
    override fun getDisplayName(): String = "app drawer"

    /**
     * Does nothing when the console is not an Action, so a host without a drawer ignores this
     * pipe.
     */
    override fun doExecute(pipe: Pipe, callback: BasePipe.OutputCallback) {
        (console as? Action)?.perform()
    }
}
