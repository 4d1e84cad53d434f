/*
 * Exercises PipeManager search, script lookup and script execution, and ConsoleHelper's handling
 * of typed input and Enter. The pipes come from the Ubuntu loader or a fixed ListLoader. A
 * RecordingConsole catches the shown results and the output.
 */
package com.ss.aris.open.pipes

import com.ss.aris.open.pipes.impl.ScriptConvertor
import com.ss.aris.open.pipes.impl.ScriptExecutor
import com.ss.ubuntu.UbuntuLocalPipesLoader
import com.ss.ubuntu.UbuntuTerminalPipe
import indi.shinado.piping.console.ConsoleHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PipeManagerTest {

    private val console = RecordingConsole()

    @Test
    fun typingFindsTheTerminalAndAnUnknownWordFindsNothing() {
        val helper = ConsoleHelper(console, pipeManager(console, UbuntuLocalPipesLoader()))
        helper.onInput("term")
        // Id 80 comes from the Ubuntu loader's pipes, and the terminal pipe must rank first for
        // "term".
        assertEquals(80, console.results.first().id)
        assertTrue(console.results.first().basePipe is UbuntuTerminalPipe)
        // no real pipe matches; only the instant runs (id 5) offer the typed text
        helper.onInput("qzxv")
        assertTrue(console.results.all { it.id == 5 })
        // Blank input clears the results instead of matching everything.
        helper.onInput("   ")
        assertTrue(console.results.isEmpty())
    }

    @Test
    fun resultsAreOrderedByHowWellTheNameMatches() {
        val m = pipeManager(console, ListLoader(EchoPipe(1, "clean memory"), EchoPipe(2, "memory"), EchoPipe(3, "mem"), EchoPipe(4, "cm")))
        // An exact name ranks first, then a name starting with the query, then one where a later
        // word does. "cm" also matches "clean memory" by its word initials, after the exact "cm".
        assertEquals(listOf("mem", "memory", "clean memory"), m.search("mem").map { it.displayName })
        assertEquals(listOf("cm", "clean memory"), m.search("cm").map { it.displayName })
    }

    @Test
    fun scriptsNameTheirPipe() {
        val m = pipeManager(console, ListLoader(EchoPipe(58, "window")))
        // A script carrying only an id returns the same pipe as the lookup by id.
        assertEquals(m.getDefaultPipeById(58), m.getPipeByScript("pipe://id=58"))
        // The exec parameter is URL-decoded into the pipe's executable, so %3F and %3D become ?
        // and =.
        assertEquals("?widgetId=3", m.getPipeByScript("pipe://id=58/exec=%3FwidgetId%3D3")!!.executable)
        val shared = "pipe://id=58/location=1%2C2/name=x"
        // When a script has parameters other than exec, the whole script becomes the executable.
        assertEquals(shared, m.getPipeByScript(shared)!!.executable)
        // Both an unknown id and text that is not a script give null.
        assertNull(m.getPipeByScript("pipe://id=59"))
        assertNull(m.getPipeByScript("not a script"))
    }

    @Test
    fun executedScriptsRunTheirPipeAndPassConnectedInput() {
        val m = pipeManager(console, ListLoader(EchoPipe(7, "echo")))
        val out = ArrayList<String>()
        ScriptExecutor.executeScript(m, "pipe://id=7/exec=x") { out.add(it) }
        // Connecting a text script to pipe 7 feeds "hello world" to that pipe, which prints it
        // after "echo ran".
        val connected = ScriptConvertor.connect(ScriptConvertor.getScript(ScriptConvertor.TYPE_TEXT, "hello world"), "pipe://id=7")
        ScriptExecutor.executeScript(m, connected) { out.add(it) }
        ScriptExecutor.executeScript(m, "pipe://id=8") { out.add(it) }
        // An unknown id is reported through the same callback as "No pipe found for ..." rather
        // than thrown.
        assertEquals(listOf("echo ran x", "echo ran hello world", "No pipe found for pipe://id=8"), out)
    }

    @Test
    fun enterRunsTheBestResultIntoTheConsole() {
        val helper = ConsoleHelper(console, pipeManager(console, ListLoader(EchoPipe(1, "memory"), EchoPipe(2, "mem"))))
        // "mem" picks the exact-name pipe, and "clean", the word after the space, reaches it as
        // its input.
        helper.onInput("mem clean")
        helper.onEnter()
        assertEquals(listOf("mem ran clean"), console.output)
    }
}
