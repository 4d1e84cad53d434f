/*
 * Tests FrequentPipe's ordering with a small subclass, Apps, that offers two items. Searches run
 * through a pipe manager built over a ListLoader. Running an item records a use through
 * addFrequency, which moves it ahead of the other in later searches. A freshly built manager keeps
 * that order, and an exact name match still wins over frequency.
 */
package indi.shinado.piping.pipes.search

import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.pipeManager
import com.ss.aris.open.pipes.RecordingConsole
import com.ss.aris.open.pipes.ListLoader
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.aris.open.pipes.search.translator.AbsTranslator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FrequentPipeTest {

    /** Items "mail" and "maps"; running one counts it. */
    class Apps(id: Int) : FrequentPipe(id) {
        /**
         * Refreshes before telling the listener, so the items are in place when the manager reads
         * them.
         */
        override fun load(translator: AbsTranslator, listener: BasePipe.OnItemsLoadedListener, what: Int) {
            refresh()
            listener.onItemsLoaded(this, what)
        }

        /**
         * super.refresh runs first, and then both items are put into the map.
         */
        override fun refresh() {
            super.refresh()
            listOf("mail", "maps").forEach { putItemInMap(Pipe(id, it, it)) }
        }

        /**
         * Running an item records one use instead of producing output.
         */
        override fun getOutput(pipe: Pipe, callback: BasePipe.OutputCallback) = addFrequency(pipe)
        override fun acceptInput(src: Pipe, input: String, previous: Pipe.PreviousPipes, callback: BasePipe.OutputCallback) {}
    }

    /**
     * Each call builds a new manager and a new Apps instance, so only stored data carries over
     * between calls.
     */
    private fun manager() = pipeManager(RecordingConsole(), ListLoader(Apps(9)))

    @Test
    fun moreFrequentPipesComeFirstAndAreRemembered() {
        val m = manager()
        // With no uses recorded yet, "mail" comes before "maps".
        assertEquals(listOf("mail", "maps"), m.search("ma").map { it.displayName })
        m.search("maps").first().startExecution()
        assertEquals(listOf("maps", "mail"), m.search("ma").map { it.displayName })
        // an exact name still beats frequency
        assertEquals(listOf("mail"), m.search("mail").map { it.displayName })
        // A new manager keeps "maps" first, so the recorded use was persisted.
        assertEquals(listOf("maps", "mail"), manager().search("ma").map { it.displayName })
    }
}
