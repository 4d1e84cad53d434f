/*
 * Opens EarnPointsFragment inside EarnPointActivity and checks the points it adds, the levels it
 * shows for a balance, and the lock level's password settings. open() adds points to AppPrefs
 * before the screen starts, so within one test the amounts of successive calls add up. Each test
 * reaches the fragment through the activity's terminal placeholder after dismissing the
 * first-visit dialog.
 */
package com.ss.berris.store

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import billing.EarnPointActivity
import com.hack.launcher.beth.R
import com.ss.berris.impl.AppPrefs
import com.ss.ubuntu.idle
import indi.shinado.piping.config.InternalConfigs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class EarnPointsFragmentTest {

    private fun open(points: Int): EarnPointsFragment {
        // Points are added to what the test has already stored, not set.
        AppPrefs(RuntimeEnvironment.getApplication()).addPoints(points)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // start records the intent on the host, and the activity is built from it so the extras
        // start put in it reach the fragment.
        EarnPointsFragment.start(host, "test")
        val activity = Robolectric.buildActivity(EarnPointActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // the first visit explains how points are earned
        ShadowDialog.getLatestDialog().dismiss()
        return activity.supportFragmentManager.findFragmentById(com.ss.common.CommonIds.terminal_placeholder) as EarnPointsFragment
    }

    @Test
    fun theRewardedAdAndTheNextInterstitialEachAddTenPoints() {
        val fragment = open(0)
        fragment.requireView().findViewById<View>(R.id.btn_earn_points).performClick()
        idle(1)
        // the stand-in ad shows; closing it counts as watching the video
        ShadowDialog.getLatestDialog().dismiss()
        idle(10)
        // The first earn gives 10 points, which are both stored and shown on the balance line.
        assertEquals(10, AppPrefs(fragment.requireContext()).getPoints())
        assertEquals("10", fragment.requireView().findViewById<TextView>(R.id.agent_points_tv).text.toString())
        // every other earn shows an interstitial instead, which adds ten points as well
        fragment.requireView().findViewById<View>(R.id.btn_earn_points).performClick()
        idle(1)
        ShadowDialog.getLatestDialog().dismiss()
        idle(10)
        assertEquals(20, AppPrefs(fragment.requireContext()).getPoints())
    }

    @Test
    fun levelsUnlockAt20And50And100Points() {
        // Balances add up across calls: 19 shows nothing, 19 + 1 = 20 unlocks level 0, + 30 = 50
        // adds level 1, and + 50 = 100 adds level 2.
        assertEquals(setOf<Int>(), open(19).shownLevels)
        assertEquals(setOf(0), open(1).shownLevels)
        assertEquals(setOf(0, 1), open(30).shownLevels)
        assertEquals(setOf(0, 1, 2), open(50).shownLevels)
    }

    @Test
    fun theLockLevelSetsAndClearsThePassword() {
        val fragment = open(100)
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Scrolling makes sure the row at position 2 has a view holder whose apply button can be
        // clicked.
        list.scrollToPosition(2)
        idle(1)
        list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.btn_apply).performClick()
        idle(1)
        val lockDialog = ShadowDialog.getLatestDialog()
        val rows = lockDialog.findViewById<RecyclerView>(R.id.config_recyclerView)
        // Turning the first row's switch on opens a second dialog that asks for the password.
        rows.getChildAt(0).findViewById<CompoundButton>(R.id.config_item_switch).isChecked = true

        val input = ShadowDialog.getLatestDialog()
        input.findViewById<EditText>(R.id.config_input).setText("9")
        input.findViewById<View>(R.id.config_btn_done).performClick()
        idle(1)
        val configs = InternalConfigs(fragment.requireContext())
        assertEquals("9", configs.pwd)
        // With a password set, the lock dialog lists three rows instead of one.
        assertEquals(3, rows.adapter!!.itemCount)

        rows.getChildAt(0).findViewById<CompoundButton>(R.id.config_item_switch).isChecked = false
        // Turning the switch off clears the stored password and drops the extra rows again.
        assertEquals("", configs.pwd)
        assertEquals(1, rows.adapter!!.itemCount)
    }
}
