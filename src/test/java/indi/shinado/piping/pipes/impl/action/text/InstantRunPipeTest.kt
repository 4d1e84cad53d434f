/*
 * Checks instant-run offers, the extra results made from raw typed text. The first test runs the
 * browser-search offer from the home and inspects the started intent. The second adds an encrypt
 * entry for pipe 40 to the shared InstantRunFactory list, reads offers from a RecordingConsole,
 * and removes the entry afterwards.
 */
package indi.shinado.piping.pipes.impl.action.text

import android.app.SearchManager
import android.content.Intent
import com.ss.aris.open.pipes.pipeManager
import com.ss.aris.open.pipes.RecordingConsole
import com.ss.arison.LocalPipesLoader
import com.ss.ubuntu.run
import com.ss.ubuntu.startHome
import com.ss.ubuntu.started
import indi.shinado.piping.console.ConsoleHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InstantRunPipeTest {

    // typed text is offered as a search; choosing it runs the search.
    @Test
    fun typedTextIsOfferedAsASearchAndRunningItSearches() {
        val home = startHome()
        // Typing "red panda" and picking the search offer starts a web search.
        run(home, "red panda", "search red panda in browser")
        val search = started(home)!!
        // The started intent is ACTION_WEB_SEARCH with the typed text as its QUERY extra.
        assertEquals(Intent.ACTION_WEB_SEARCH, search.action)
        assertEquals("red panda", search.getStringExtra(SearchManager.QUERY))
    }

    @Test
    fun labelsNameTheTextAndAction40IsEncrypt() {
        val encrypt = InstantEntity("pipe://id=40", "encrypt", 1)
        // The factory's list is shared, so the finally block removes the entry to keep it out of
        // other tests.
        InstantRunFactory.getInstantRun().add(encrypt)
        try {
            val console = RecordingConsole()
            val helper = ConsoleHelper(console, pipeManager(console, LocalPipesLoader()))
            helper.onInput("top secret")
            // Results with id 5 are the instant-run offers. The search offer comes first, and the
            // added entry's label quotes the typed text.
            assertEquals(listOf("search top secret in browser", "encrypt 'top secret'"),
                console.results.filter { it.id == 5 }.map { it.displayName })
            // Empty input clears every offer.
            helper.onInput("")
            assertEquals(emptyList<String>(), console.results.filter { it.id == 5 }.map { it.displayName })
        } finally {
            InstantRunFactory.getInstantRun().remove(encrypt)
        }
    }
}
