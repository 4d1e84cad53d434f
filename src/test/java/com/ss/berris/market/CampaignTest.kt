/*
 * Covers campaigns read from remote values: which keys are merged and in what order, the store
 * banner, and the interstitial that a due campaign opens. Each test sets JSON lists through
 * RemoteValues and clears them in tearDown. It reads the result from Campaign.loadCampaigns or
 * from the views of the activity shown.
 */
package com.ss.berris.market

import android.view.View
import android.widget.TextView
import app.RemoteValues
import com.ss.ubuntu.idle
import indi.shinado.piping.config.InternalConfigs
import com.hack.launcher.beth.R
import com.ss.berris.themes.StoreTestSupport
import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CampaignTest {
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = RemoteValues.clear()

    /**
     * Builds a one-entry JSON list with every field filled. Interval 0 and maxTries 3 are the
     * limits that a campaign's display count and last display time are checked against.
     */
    private fun campaign(id: String, title: String) =
        """[{"id":"$id","title":"$title","content":"c","banner":"drawable://campaign_placeholder","cta":"Go","url":"https://example.com/$id","interval":0,"maxTries":3}]"""

    @Test
    fun languageCampaignsComeFirstThenRegionFallingBackToTheBareKey() {
        RemoteValues.set("campaign_store_en", campaign("lang", "L"))
        RemoteValues.set("campaign_store", campaign("bare", "B"))
        // Robolectric's default locale is English in the US, so the "_en" list comes first and the
        // bare key fills second place while no "_us" key exists.
        assertEquals(listOf("lang", "bare"), Campaign.loadCampaigns(context, "campaign_store").map { it.id })

        RemoteValues.set("campaign_store_us", campaign("region", "R"))
        // Once a region list exists, it takes second place and the bare key is no longer read.
        assertEquals(listOf("lang", "region"), Campaign.loadCampaigns(context, "campaign_store").map { it.id })

        // One malformed entry drops its whole list.
        RemoteValues.set("campaign_store_en", "[{\"id\":\"x\"}]")
        // The "_en" entry lacks the other fields, so only the region list is left.
        assertEquals(listOf("region"), Campaign.loadCampaigns(context, "campaign_store").map { it.id })
    }

    @Test
    fun theStoreShowsTheStoreCampaignBanner() {
        RemoteValues.set("campaign_store", campaign("store1", "Summer themes"))
        val activity = StoreTestSupport.openStore()

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.campaign_group).visibility)
        assertEquals("Summer themes", activity.findViewById<TextView>(R.id.campaign_title).text.toString())
    }

    @Test
    fun aDueCampaignOpensTheInterstitialWithItsInlineThemesAndADialogUrlShowsItsText() {
        // Saves one theme that sets keyboardStyle to 1, so the keyboardStyle check below shows
        // whether the tapped theme was applied.
        StoreTestSupport.saveTheme(7, """{"keyboardStyle":1}""")
        RemoteValues.set("campaign_exit", """[{"id":"ex","title":"New themes","content":"c","banner":"aris://themes","cta":"Look",
            "url":"dialog://x?title=Hello&content=World","interval":0,"maxTries":3}]""")
        // tryShowCampaign only records the interstitial's intent on this host, and the activity is
        // built from it.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()

        assertTrue(CampaignThemeHelper(host).tryShowCampaign("campaign_exit", "exit"))
        val intent = shadowOf(host).nextStartedActivity
        val activity = Robolectric.buildActivity(InterstitialCampaignActivity::class.java, intent).setup().get()

        assertEquals("New themes", activity.findViewById<TextView>(R.id.campaign_title).text.toString())
        // The show is counted and timed: maxTries and interval are checked against these.
        assertEquals(1, InternalConfigs(context).getCampaignDisplayTimes("ex"))
        assertTrue(InternalConfigs(context).getCampaignLastDisplayTime("ex") > 0)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.campaign_banner).visibility)
        assertEquals(1, activity.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)

        // With no points, cancelling both unlock dialogs leaves the tapped theme unapplied.
        RemoteValues.set(analytics.RemoteConfigManager.applyThemeStrategyKey, "2")
        // The list is measured and laid out by hand so that its first row exists to be tapped.
        StoreTestSupport.tap(activity.findViewById<RecyclerView>(R.id.recyclerView).apply { measure(1080, 1920); layout(0, 0, 1080, 1920) }, 0)
        repeat(2) { ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_cancel).performClick(); idle(1) }
        assertEquals(0, InternalConfigs(context).keyboardStyle)

        activity.findViewById<View>(R.id.campaign_cta).performClick()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals("Hello", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        assertTrue(activity.isFinishing)
    }
}
