package indi.shinado.piping.pipes.impl.manage

import com.ss.aris.open.pipes.entity.Pipe

/**
 * Posted on the EventBus when AliasPipe adds a dock item.
 */
class OnAppAddEvent(val pipe: Pipe?)
