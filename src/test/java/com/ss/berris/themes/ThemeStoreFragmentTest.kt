/*
 * Tests the theme page of the store: the order of local and cloud themes, what a tap does, the
 * app-version gate, and the refresh after the view is recreated. Themes are written with
 * StoreTestSupport.saveTheme, and the store is opened with openStore. 50 points are added where a
 * tap must apply the theme at once. An apply is seen three ways: InternalConfigs values,
 * ThemeAppliedEvent posts collected by this class on the default EventBus, and the activity
 * finishing.
 */
package com.ss.berris.themes

import com.ss.arison.events.ThemeAppliedEvent
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hack.launcher.beth.R
import com.ss.berris.impl.AppPrefs
import com.ss.berris.saas.CloudTestSupport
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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ThemeStoreFragmentTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Collects the themeId of each applied event, and stays empty unless this instance is
     * registered.
     */
    private val applied = ArrayList<String>()

    @Subscribe
    fun onApplied(event: ThemeAppliedEvent) {
        applied.add(event.themeId)
    }

    @Test
    fun listsLocalThemesNewestFirstAndATapAppliesThroughThemeApplier() {
        // Theme 2 is saved first but gets the older timestamp, so the list still shows 1, then 2.
        StoreTestSupport.saveTheme(2, """{"keyboardStyle":3,"colors":{"BASE":-65536}}""")
        StoreTestSupport.saveTheme(1, """{"keyboardStyle":5}""")
        AppPrefs(context).addPoints(50)
        EventBus.getDefault().register(this)

        val activity = StoreTestSupport.openStore()
        val list = StoreTestSupport.themeList(activity)
        val adapter = list.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>
        assertEquals(listOf(1, 2), adapter.data.map { (it as Theme2).sId })

        // Row 0 is theme 1, so its keyboardStyle 5 and its preview_1 are what the apply must
        // produce.
        StoreTestSupport.tap(list, 0)

        val configs = InternalConfigs(context)
        assertEquals(5, configs.keyboardStyle)
        // The event's themeId is the theme's preview string, not its sId.
        assertEquals(listOf("preview_1"), applied)
        assertTrue(activity.isFinishing)
        // What was in force before is kept for the restore popup.
        assertTrue(configs.hasConfigChanged())
        // Before the apply, keyboardStyle was the default 0, and the data kept for the restore
        // records that value.
        assertTrue(configs.restoredKeyboardStyle.contains("\"keyboardStyle\":0"))
        EventBus.getDefault().unregister(this)
    }

    @Test
    fun aThemeForANewerAppAsksToUpdateInsteadOfApplying() {
        // A minVersion of 999 makes the tap show an "Update required" dialog instead of applying.
        StoreTestSupport.saveTheme(3, """{"keyboardStyle":7}""", minVersion = 999)
        AppPrefs(context).addPoints(50)

        val activity = StoreTestSupport.openStore()
        StoreTestSupport.tap(StoreTestSupport.themeList(activity), 0)

        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("Update required", dialog.findViewById<android.widget.TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        // keyboardStyle stays 0 and the screen stays open, so nothing was applied.
        assertEquals(0, InternalConfigs(context).keyboardStyle)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aRecreatedViewStillRefreshesFromTheServer() {
        StoreTestSupport.saveTheme(1, """{"keyboardStyle":5}""")
        val activity = StoreTestSupport.openStore()
        StoreTestSupport.themeList(activity)
        // The theme page is a child of the store fragment, found by flattening each top fragment's
        // children; single() fails unless exactly one matches.
        val store = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<ThemeStoreFragment>().single()
        // Detaching destroys the page's view while the fragment lives on. The cloud record is
        // added in between, so only a load after reattaching can bring it in.
        store.parentFragmentManager.beginTransaction().detach(store).commitNow()
        CloudTestSupport.save("Theme2", "cId" to 2, "cConfigs" to "{}", "cPackageName" to "com.ss.aris")
        store.parentFragmentManager.beginTransaction().attach(store).commitNow()

        val adapter = StoreTestSupport.themeList(activity).adapter as BaseQuickAdapter<*, *>
        // Cloud theme 2 comes first, and the refresh spinner must have stopped once the load is
        // done.
        assertEquals(listOf(2, 1), adapter.data.map { (it as Theme2).sId })
        assertFalse(activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing)
    }
}
