/*
 * Opens ThemePreviewFragment as its own screen through TerminalHelper.go with id 4 and a
 * serialized Theme under the "theme" key. It then checks the store bottom bar, the preview image
 * and the screenshot. onEnter and onLeave are called directly, in that order. In the second test
 * the looper is advanced one second after each call, so the bar's changes settle before its alpha
 * is read.
 */
package com.ss.berris.themes

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.hack.launcher.beth.R
import com.ss.berris.terminal.TerminalActivity
import indi.shinado.piping.abstraction.TerminalHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ThemePreviewFragmentTest {

    @Test
    fun id4ShowsThePreviewOfTheGivenThemeWithItsBarAndEnterHidesTheScreenshot() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The package name set here is read back from fragment.theme, showing that the argument
        // reaches the fragment.
        val args = Bundle().apply { putSerializable("theme", Theme().apply { packageName = "com.ss.aris" }) }
        // Id 4 selects the theme preview as the fragment for terminal_placeholder.
        TerminalHelper.go(host, null, 4, args, 0)
        val activity = Robolectric.buildActivity(TerminalActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()

        val fragment = activity.supportFragmentManager.findFragmentById(R.id.terminal_placeholder) as ThemePreviewFragment
        assertEquals("com.ss.aris", fragment.theme.packageName)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.store_bottom_bar).visibility)
        // isShown also needs every parent to be visible, so this checks the image is on screen,
        // not only its own visibility.
        assertTrue(activity.findViewById<View>(R.id.preview_image).isShown)

        fragment.onEnter()
        // After onEnter the screenshot is GONE, not merely invisible.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.screenshot_image).visibility)
    }

    @Test
    fun leavingAfterEnterShowsTheBarAgain() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        TerminalHelper.go(host, null, 4, Bundle().apply { putSerializable("theme", Theme()) }, 0)
        val activity = Robolectric.buildActivity(TerminalActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.terminal_placeholder) as ThemePreviewFragment

        fragment.onEnter()
        // A second of looper time lets whatever onEnter started finish before onLeave runs.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        fragment.onLeave()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // An alpha of exactly 1 after the second idle shows that the bar is fully shown again
        // after onLeave.
        assertEquals(1f, activity.findViewById<View>(R.id.store_bottom_bar).alpha)
    }
}
