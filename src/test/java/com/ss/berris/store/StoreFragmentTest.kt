/*
 * Drives the store screen through StoreTestSupport.openStore, which starts a TerminalActivity
 * holding a StoreFragment, and checks what its pager, tab titles and points box show. Each test
 * seeds its state before opening the store, because the store reads that state while the activity
 * is set up. This state is points in AppPrefs, a local Wallpaper row and a cloud record, or the
 * premium flag. Reward changes arrive over the default EventBus, so a posted RewardEntry updates
 * the points text without reopening the store. Previews are child fragments of the StoreFragment
 * placed in preview_place_holder.
 */
package com.ss.berris.store

import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.hack.launcher.beth.R
import com.ss.berris.impl.AppPrefs
import com.ss.berris.profile.reward.RewardEntry
import com.ss.berris.saas.CloudTestSupport
import com.ss.berris.themes.StoreTestSupport
import com.ss.berris.themes.ThemeStoreFragment
import com.ss.berris.themes.Wallpaper
import com.ss.berris.themes.WallpaperPreviewFragment
import com.ss.berris.themes.WallpaperStoreFragment
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class StoreFragmentTest {

    @Test
    fun storeShowsItsThemePageTitleAndPointsWhichFollowRewards() {
        // Points are added before openStore so the points text already reads 30 when the view is
        // first bound.
        AppPrefs(RuntimeEnvironment.getApplication()).addPoints(30)
        val activity = StoreTestSupport.openStore()

        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        // Two pages: index 0 is the theme list, and index 1 holds the wallpapers checked in the
        // next test.
        assertEquals(2, pager.adapter!!.count)
        assertTrue(pager.adapter!!.instantiateItem(pager, 0) is ThemeStoreFragment)
        val titles = activity.findViewById<ViewPagerTitle>(R.id.tabTitleContainer)
        assertEquals("Themes", (titles.getChildAt(0) as TextView).text.toString())
        assertEquals("30", activity.findViewById<TextView>(R.id.points_tv).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.points_group).visibility)

        // The text becomes 40, not 30 plus 40, so the posted entry replaces the shown balance
        // rather than adding to it.
        EventBus.getDefault().post(RewardEntry(40))
        assertEquals("40", activity.findViewById<TextView>(R.id.points_tv).text.toString())
    }

    @Test
    fun theWallpaperPageListsLocalAndCloudWallpapersNewestFirst() {
        // The local row is stamped 1000 ms after the epoch; with the cloud record shown before it,
        // p2 leads the list.
        Wallpaper(1, "p1", "https://x/1.jpg", "a", "", "", false, 1000L).save()
        CloudTestSupport.save("Wallpaper", "serverId" to 2, "preview" to "p2", "url" to "https://x/2.jpg")
        val activity = StoreTestSupport.openStore()

        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        val titles = activity.findViewById<ViewPagerTitle>(R.id.tabTitleContainer)
        assertEquals("Wallpapers", (titles.getChildAt(1) as TextView).text.toString())
        pager.currentItem = 1
        // Idling the main looper runs the work the page switch posted, so the adapter holds both
        // lists when it is read.
        ShadowLooper.idleMainLooper()
        val page = pager.adapter!!.instantiateItem(pager, 1) as WallpaperStoreFragment
        assertEquals(listOf("p2", "p1"), page.mAdapter.data.map { it.preview })

        // A tap opens the wallpaper's preview over the pages; back closes it and keeps the store.
        page.onItemClicked(1, page.mAdapter.data[1], page.recyclerView)
        // Idling 100 ms lets the preview transaction, and any short delay behind it, run before
        // the fragment lookup.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
        val store = activity.supportFragmentManager.findFragmentById(R.id.terminal_placeholder) as StoreFragment
        assertTrue(store.childFragmentManager.findFragmentById(R.id.preview_place_holder) is WallpaperPreviewFragment)
        // While a preview is open, back is taken by the store. The activity keeps running and only
        // the preview goes.
        activity.onBackPressed()
        ShadowLooper.idleMainLooper()
        assertTrue(store.childFragmentManager.fragments.none { it is WallpaperPreviewFragment })
        assertTrue(!activity.isFinishing)
    }

    @Test
    fun premiumVipUsersSeeNoPoints() {
        // With premium VIP set before the store opens, the points group is GONE, so it takes no
        // space at all.
        AppPrefs(RuntimeEnvironment.getApplication()).setPremiumVip(true)
        val activity = StoreTestSupport.openStore()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.points_group).visibility)
    }

    @Test
    fun aPreviewOpensOverThePagesWithABackButtonThatBringsTheTitlesBack() {
        val activity = StoreTestSupport.openStore()
        val store = activity.supportFragmentManager.findFragmentById(R.id.terminal_placeholder) as StoreFragment
        // The preview gets a default Theme under the "theme" argument key, which is the same key
        // ThemePreviewFragmentTest passes through TerminalHelper.go.
        val preview = com.ss.berris.themes.ThemePreviewFragment().apply {
            arguments = android.os.Bundle().apply { putSerializable("theme", com.ss.berris.themes.Theme()) }
        }
        store.showPreview(preview, false)
        org.robolectric.shadows.ShadowLooper.idleMainLooper()

        assertTrue(store.childFragmentManager.findFragmentById(R.id.preview_place_holder) === preview)
        val titles = activity.findViewById<ViewPagerTitle>(R.id.tabTitleContainer)
        // While a preview shows, the first child of the titles row is an ImageView back button
        // instead of the first tab's TextView. Clicking it puts the text titles back.
        val back = titles.getChildAt(0)
        assertTrue(back is android.widget.ImageView)
        back.performClick()
        assertTrue(titles.getChildAt(0) is TextView)
    }
}
