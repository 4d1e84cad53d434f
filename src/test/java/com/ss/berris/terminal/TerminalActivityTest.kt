/*
 * Starts TerminalActivity the way the app does, through TerminalHelper.go called from a plain host
 * activity. The activity is then built from the intent that the host recorded. The id argument
 * picks the fragment placed in terminal_placeholder. The theme argument carries flags that style
 * the screen, such as whether the toolbar shows.
 */
package com.ss.berris.terminal

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.hack.launcher.beth.R
import com.ss.berris.store.StoreFragment
import indi.shinado.piping.abstraction.TerminalHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TerminalActivityTest {

    private fun open(id: Int, theme: Int): TerminalActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        TerminalHelper.go(host, id, theme)
        // nextStartedActivity pops the intent recorded for the host, so each open call takes
        // exactly one start.
        val intent = shadowOf(host).nextStartedActivity
        return Robolectric.buildActivity(TerminalActivity::class.java, intent).setup().get()
    }

    private fun shown(activity: TerminalActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.terminal_placeholder)

    @Test
    fun idPicksTheFragmentThemeFlagsStyleTheToolbarAndBackLeavesWhenNotConsumed() {
        // Id 2 with no flags gives the store fragment and a visible toolbar.
        val store = open(2, 0)
        assertTrue(shown(store) is StoreFragment)
        assertEquals(View.VISIBLE, store.findViewById<View>(R.id.toolbar).visibility)

        // 7 is no built-in id: no fragment; 1048576 is the no-toolbar flag.
        val unknown = open(7, 1048576)
        assertNull(shown(unknown))
        assertEquals(View.GONE, unknown.findViewById<View>(R.id.toolbar).visibility)

        // The store's theme page does not take back, so the screen closes.
        store.onBackPressed()
        assertTrue(store.isFinishing)
    }
}
