/*
 * Checks region-aware Remote Config lookups. A key with no regional entry falls back to its plain
 * in-app value, and an unknown key falls back to the default the caller passes.
 */
package analytics

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RemoteConfigManagerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val config = RemoteConfigManager()

    @Test
    fun regionLookupFallsBackToPlainKeyThenToTheGivenDefault() {
        // No "goldToPremium_<region>" entry: the plain in-app default answers.
        assertEquals(1000, config.getRegionInt(context, RemoteConfigManager.goldToPremiumKey, 7))
        // For a key with no value at all, the given 7 comes back unchanged.
        assertEquals(7, config.getRegionInt(context, "no_such_key", 7))
        // Both a true and a false default are tried, so a fixed answer would fail one of them.
        assertTrue(config.getRegionBoolean(context, "no_such_key", true))
        assertFalse(config.getRegionBoolean(context, "no_such_key", false))
    }
}
