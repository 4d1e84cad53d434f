/*
 * Pipe shown as "terminal" with a terminal icon. Executing it passes the pipe to the console, but
 * only when that console implements UbuntuTerminalReceiver.
 */
package com.ss.ubuntu

import com.hack.launcher.beth.R
import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.action.SimpleActionPipe
import com.ss.aris.open.pipes.entity.Pipe

class UbuntuTerminalPipe(pipeId: Int) : SimpleActionPipe(pipeId) {
    override fun getDisplayName(): String {
        return "terminal"
    }

    override fun resolveDefaultIcon(pipe: Pipe): Int {
        return R.drawable.ic_terminal
    }

    /**
     * With any other console type this does nothing, and the callback is never invoked.
     */
    override fun doExecute(pipe: Pipe, callback: BasePipe.OutputCallback?) {
        (console as? UbuntuTerminalReceiver)?.handlePipe(pipe)
    }
}
