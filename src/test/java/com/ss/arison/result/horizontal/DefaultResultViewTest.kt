/*
 * Sets up DefaultResultView inside a plain LinearLayout with two echo pipes and an alias pipe,
 * where "theme store" points at pipe 19. It then shows the results for "theme", checks the button
 * order in the "selections" row, and taps a button to run that pipe.
 */
package com.ss.arison.result.horizontal

import android.widget.LinearLayout
import android.widget.TextView
import com.ss.aris.open.pipes.EchoPipe
import com.ss.aris.open.pipes.ListLoader
import com.ss.aris.open.pipes.pipeManager
import com.ss.aris.open.pipes.RecordingConsole
import com.ss.aris.open.pipes.entity.Instruction
import indi.shinado.piping.console.ConsoleHelper
import indi.shinado.piping.pipes.impl.manage.AliasPipe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DefaultResultViewTest {

    @Test
    fun resultsShowInOrderAndATapRunsOne() {
        val app = RuntimeEnvironment.getApplication()
        val console = RecordingConsole()
        val manager = pipeManager(console, ListLoader(EchoPipe(19, "themes"), EchoPipe(3, "theme"), AliasPipe(18)))
        (manager.getBasePipeById(18) as AliasPipe).add("theme store", "pipe://id=19")
        val parent = LinearLayout(app)
        val view = DefaultResultView()
        view.setup(app, console, ConsoleHelper(console, manager), parent)

        view.displayResult(manager.search("theme"), Instruction("theme"))
        val row = parent.findViewWithTag<LinearLayout>("selections")
        assertEquals(listOf("theme", "theme store", "themes"), (0 until row.childCount).map { (row.getChildAt(it) as TextView).text.toString() })
        // An alias button is found by the id of the pipe it points to; no button targets id 10.
        assertEquals(row.getChildAt(1), view.findViewByAliasId(19))
        assertNull(view.findViewByAliasId(10))

        row.getChildAt(2).performClick()
        // Tapping the third button runs "themes" with no executable or parameters, so only its
        // name and "ran" are printed.
        assertEquals(listOf("themes ran"), console.output)
    }
}
