package indi.shinado.piping.pipes.impl.manage

import com.ss.aris.open.pipes.entity.Pipe

/**
 * Posted on the EventBus when AliasPipe removes a dock item.
 */
class OnAppRemoveEvent(val pipe: Pipe?)
