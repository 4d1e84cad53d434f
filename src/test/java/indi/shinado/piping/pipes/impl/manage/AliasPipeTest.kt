/*
 * Tests the dock list kept by AliasPipe 18, whose items run scripts against two echo pipes. Each
 * manager() call builds fresh pipe instances. So reading the list through a new manager checks
 * stored order and contents. All runs write to one shared RecordingConsole.
 */
package indi.shinado.piping.pipes.impl.manage

import com.ss.aris.open.pipes.EchoPipe
import com.ss.aris.open.pipes.ListLoader
import com.ss.aris.open.pipes.pipeManager
import com.ss.aris.open.pipes.RecordingConsole
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AliasPipeTest {

    /**
     * Shared by every manager built here, so output from all runs collects in one list.
     */
    private val console = RecordingConsole()

    private fun manager() = pipeManager(console, ListLoader(EchoPipe(10, "config"), EchoPipe(16, "restart"), AliasPipe(18)))

    @Test
    fun dockItemsKeepTheirOrderAndRunTheirScripts() {
        val dock = manager().getBasePipeById(18) as AliasPipe
        dock.add("Config", "pipe://id=10")
        dock.add("Restart", "pipe://id=16/exec=now")
        // The stored order value of -1 puts "Restart" ahead of "Config", which was added first.
        ScriptEntity.update("pipe://id=16/exec=now", -1)

        val items = (manager().getBasePipeById(18) as AliasPipe).getAll()
        assertEquals(listOf("Restart", "Config"), items.map { it.displayName })
        items.forEach { it.startExecution() }
        // The "exec=now" parameter reaches the echo pipe, which is why "restart" reports "ran
        // now".
        assertEquals(listOf("restart ran now", "config ran"), console.output)
    }

    // an item added after a removal goes after every stored one, also after a restart.
    @Test
    fun anItemAddedAfterARemovalGoesLast() {
        val dock = manager().getBasePipeById(18) as AliasPipe
        dock.add("Config", "pipe://id=10")
        dock.add("Restart", "pipe://id=16")
        // This removes the first item, "Config".
        dock.remove(dock.getAll()[0])
        dock.add("Now", "pipe://id=10/exec=now")
        // A fresh manager lists "Now" after "Restart", so the new item's order is past every
        // stored one.
        assertEquals(listOf("Restart", "Now"), (manager().getBasePipeById(18) as AliasPipe).getAll().map { it.displayName })
    }
}
