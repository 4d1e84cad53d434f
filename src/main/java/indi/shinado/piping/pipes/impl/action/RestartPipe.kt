package indi.shinado.piping.pipes.impl.action

import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.action.SimpleActionPipe
import com.ss.aris.open.pipes.entity.Pipe
import indi.shinado.piping.config.RestartEvent
import org.greenrobot.eventbus.EventBus

/**
 * Restarts the launcher, as the home config menu's restart item does.
 */
class RestartPipe(id: Int) : SimpleActionPipe(id) {
    override fun getDisplayName(): String = "restart"

    override fun doExecute(pipe: Pipe, callback: BasePipe.OutputCallback) {
        // Only posts the event. Any restart is done by a subscriber, and with none registered
        // nothing happens.
        EventBus.getDefault().post(RestartEvent())
    }
}
