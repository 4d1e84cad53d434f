/*
 * Checks ThemeApplier and ThemeConfigurator against the real InternalConfigs store. Applying a
 * theme keeps what was in force so it can be restored, and only the default theme wipes the
 * settings. hasConfigChanged reads true once after an apply and false after that, so the order of
 * the asserts matters. The class subscribes itself to the default EventBus to count
 * ThemeResetEvent posts, registering and unregistering inside the test that needs it.
 */
package com.ss.berris.themes

import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.berris.configs.ThemeConfigurator
import indi.shinado.piping.config.InternalConfigs
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ThemeApplierTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Counts reset events, and stays 0 unless this instance is registered on the bus.
     */
    private var resets = 0

    @Subscribe
    fun onReset(event: ThemeResetEvent) {
        resets++
    }

    @Test
    fun applyKeepsWhatWasInForceForTheRestoreAndRestorePutsItBack() {
        val configs = InternalConfigs(context)
        // Sets keyboardStyle 2 directly as the baseline, and this path leaves the changed flag
        // unset.
        ThemeConfigurator.applyThemeJson(context, """{"keyboardStyle":2}""", "")
        assertFalse(configs.hasConfigChanged())

        // The theme sets keyboardStyle 9 and a BASE colour, and the restore below undoes both.
        ThemeApplier.applyTheme(context, Theme2().apply { this.configs = """{"keyboardStyle":9,"initText":"hi","colors":{"BASE":-65536}}"""; preview = "p" })
        assertEquals(9, configs.keyboardStyle)
        assertTrue(configs.hasConfigChanged())
        // A second read returns false, so reading the flag also clears it.
        assertFalse(configs.hasConfigChanged())

        // restoredTheme is the snapshot taken during applyTheme, so applying it brings
        // keyboardStyle back to 2.
        ThemeConfigurator.applyRestored(context, configs.restoredTheme, "")
        assertEquals(2, configs.keyboardStyle)
        // The colour was the launcher's default before the theme, and is again.
        assertEquals(7, configs.getTextColor(ITextureAris.ColorType.BASE, 7))
        assertFalse(configs.hasConfigChanged())
    }

    @Test
    fun onlyTheDefaultThemeResetsTheSettings() {
        EventBus.getDefault().register(this)
        val configs = InternalConfigs(context)
        configs.keyboardStyle = 3

        // A theme whose configs are JSON is not the default: the call returns false and
        // keyboardStyle stays 3.
        assertFalse(ThemeApplier.resetDefaultTheme(context, Theme2().apply { this.configs = """{"keyboardStyle":1}""" }))
        assertEquals(3, configs.keyboardStyle)
        // Configs of "0" mark the default theme. The call returns true, empties every stored
        // setting and posts exactly one reset event.
        assertTrue(ThemeApplier.resetDefaultTheme(context, Theme2().apply { this.configs = "0" }))
        assertEquals(0, configs.size())
        assertEquals(1, resets)
        EventBus.getDefault().unregister(this)
    }
}
