/*
 * Checks AppPrefs on a fresh Robolectric application whose preferences start empty in each test:
 * per-name first-time flags, the install stamp, and the points balance behind pro access.
 */
package com.ss.berris.impl

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppPrefsTest {
    private val prefs = AppPrefs(RuntimeEnvironment.getApplication())

    @Test
    fun firstTimeFlagsAnswerTrueOncePerNameAndFirstInstallStampsTheTime() {
        assertTrue(prefs.isFirstTimeWith("init_wallpaper"))
        assertFalse(prefs.isFirstTimeWith("init_wallpaper"))
        assertTrue(prefs.isFirstTimeWith("open_day_1"))

        assertEquals(0L, prefs.getInstalledTime())
        assertTrue(prefs.consumeFirstInstall())
        assertFalse(prefs.consumeFirstInstall())
        assertTrue(prefs.getInstalledTime() > 0)
    }

    @Test
    fun freshInstallIsNotProUntilItEarnsEnoughPoints() {
        prefs.consumeFirstInstall()
        assertFalse(prefs.isProAccess())
        assertEquals(999, prefs.addPoints(999))
        assertFalse(prefs.isProAccess())
        // This brings the balance to 999 + 1 = 1000, which is what turns pro access on.
        prefs.addPoints(1)
        assertTrue(prefs.isProAccess())
    }

    @Test
    fun pointsNeverGoBelowZero() {
        prefs.addPoints(3)
        // addPoints returns the unclamped sum, 3 - 5 = -2, while the stored balance is held at
        // zero.
        assertEquals(-2, prefs.addPoints(-5))
        assertEquals(0, prefs.getPoints())
    }
}
