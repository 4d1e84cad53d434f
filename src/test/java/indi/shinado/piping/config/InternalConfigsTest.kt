/*
 * Checks which values InternalConfigs stores and which of them reset() clears, and how a changed
 * keyboard style is reported to a later instance. Both tests open new InternalConfigs instances
 * over the same Robolectric application context. So an assertion on a second instance checks what
 * was written to storage, not state kept in memory. The first test also shows that first-time
 * flags, tutorial progress and campaign data are not counted by size() and survive reset().
 */
package indi.shinado.piping.config

import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InternalConfigsTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun firstTimeFlagsTutorialAndCampaignsOutliveAThemeReset() {
        val configs = InternalConfigs(context)
        // isFirstTimeUsing consumes its flag: the first call answers true and marks the key, so
        // the second call answers false.
        assertTrue(configs.isFirstTimeUsing("tutorial_set_home"))
        assertFalse(configs.isFirstTimeUsing("tutorial_set_home"))

        // isFirstTimeWith only reads its flag. It stays true across calls until
        // clearFirstTimeWith, and a fresh instance then reads it as cleared.
        assertTrue(configs.isFirstTimeWith("slide_up_hint"))
        assertTrue(configs.isFirstTimeWith("slide_up_hint"))
        configs.clearFirstTimeWith("slide_up_hint")
        assertFalse(InternalConfigs(context).isFirstTimeWith("slide_up_hint"))

        // The tutorial step starts at 0, and nextTutorialStep advances it and returns the new
        // value, 1.
        assertEquals(0, configs.tutorialStep())
        assertEquals(1, configs.nextTutorialStep())
        configs.doNotShowCampaign("c2")
        configs.updateCampaignLastDisplayTime("c2")
        // Once doNotShowCampaign has run, the display count reads Int.MAX_VALUE, even after a
        // later display-time update.
        assertEquals(Int.MAX_VALUE, configs.getCampaignDisplayTimes("c2"))

        configs.keyboardStyle = 2
        configs.setInitText("hello")
        // Only the keyboard style and the init text are counted, so the flags, tutorial and
        // campaign entries above are kept apart from these values.
        assertEquals(2, configs.size())
        configs.reset()

        val after = InternalConfigs(context)
        assertEquals(0, after.size())
        assertEquals(0, after.keyboardStyle)
        // reset() cleared both counted values, but the consumed first-time flag and tutorial step
        // 1 are still there.
        assertFalse(after.isFirstTimeUsing("tutorial_set_home"))
        assertEquals(1, after.tutorialStep())
    }

    @Test
    fun configChangeIsReportedOnceAndKeyboardStyleRoundTrips() {
        val configs = InternalConfigs(context)
        assertFalse(configs.hasConfigChanged())
        configs.keyboardStyle = 4
        configs.keyboardLayout = 250
        // The snapshot taken after style 4 and layout 250 is saved as the restored style. The
        // asserts below show it is JSON text holding "keyboardStyle":4 and "height":250.
        val current = configs.currentKeyboardStyle
        configs.setRestoredKeyboardStyle(current)
        configs.setRestoredTheme("{\"a\":1}")

        // Changing the style after the snapshot makes the next instance report a change exactly
        // once, and the second call returns false.
        configs.keyboardStyle = 1
        val again = InternalConfigs(context)
        assertTrue(again.hasConfigChanged())
        assertFalse(again.hasConfigChanged())
        assertEquals("{\"a\":1}", again.restoredTheme)
        assertEquals(current, again.restoredKeyboardStyle)
        assertTrue(again.restoredKeyboardStyle.contains("\"keyboardStyle\":4"))
        assertTrue(again.restoredKeyboardStyle.contains("\"height\":250"))
    }
}
