package indi.shinado.piping.pipes.system

import com.ss.aris.open.pipes.entity.Pipe

/**
 * Posted on the EventBus when an app is installed ([FLAG_ADDED]) or removed ([FLAG_REMOVED]);
 * [app] is its pipe.
 */
class AppInstallChangeEvent(val flag: Int, val app: Pipe) {
    /**
     * Listeners compare flag against these values, so the two must stay distinct.
     */
    companion object {
        const val FLAG_REMOVED = 1
        const val FLAG_ADDED = 2
    }
}
