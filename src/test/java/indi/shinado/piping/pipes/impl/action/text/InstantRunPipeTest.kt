package indi.shinado.piping.pipes.impl.action.text

import android.app.SearchManager
import android.content.Intent
import indi.shinado.piping.pipes.impl.OverlayConsole
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InstantRunPipeTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun typedTextIsOfferedAsASearchAndRunningItSearches() {
        val console = OverlayConsole(app)
        console.type("red panda")
        val run = console.results.single { it.id == 5 }
        assertEquals("search red panda in browser", run.displayName)

        run.startExecution()
        val search = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_WEB_SEARCH, search.action)
        assertEquals("red panda", search.getStringExtra(SearchManager.QUERY))
    }

    @Test
    fun labelsNameTheTextAndAction40IsEncrypt() {
        val encrypt = InstantEntity("pipe://id=40", "encrypt", 1)
        InstantRunFactory.getInstantRun().add(encrypt)
        try {
            val console = OverlayConsole(app)
            console.type("top secret")
            assertEquals(listOf("search top secret in browser", "encrypt 'top secret'"),
                console.results.filter { it.id == 5 }.map { it.displayName })
            console.type("")
            assertEquals(emptyList<String>(), console.results.filter { it.id == 5 }.map { it.displayName })
        } finally {
            InstantRunFactory.getInstantRun().remove(encrypt)
        }
    }
}
