/*
 * Checks the dialogs shown between tapping a theme and applying it, with remote config values set
 * per test through RemoteValues and cleared after each. Both tests save one theme whose configs
 * set keyboardStyle 4, open the store and tap that theme. The dialog's earn button then leads
 * through an ad. The theme counts as applied when InternalConfigs reads keyboardStyle 4 and the
 * store activity finishes. The tests differ only in rewardedNotEnabledKey: unset gives
 * EarnPointDialog, and "true" gives ApplyForFreeDialog.
 */
package com.ss.berris.store

import android.app.Dialog
import android.view.View
import analytics.RemoteConfigManager
import app.RemoteValues
import com.hack.launcher.beth.R
import com.ss.berris.themes.StoreTestSupport
import com.ss.ubuntu.idle
import indi.shinado.piping.config.InternalConfigs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class UnlockDialogsTest {
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = RemoteValues.clear()

    private fun tapFirstTheme(): com.ss.berris.terminal.TerminalActivity {
        // keyboardStyle 4 in these configs is the value both tests later read back to show the
        // theme was applied.
        StoreTestSupport.saveTheme(4, """{"keyboardStyle":4}""")
        val activity = StoreTestSupport.openStore()
        StoreTestSupport.tap(StoreTestSupport.themeList(activity), 0)
        return activity
    }

    @Test
    fun earnPointDialogWatchAdThenApplyAppliesTheTheme() {
        // Strategy 2: users without points may unlock by watching an ad.
        RemoteValues.set(RemoteConfigManager.applyThemeStrategyKey, "2")
        val activity = tapFirstTheme()
        val dialog = ShadowDialog.getLatestDialog() as EarnPointDialog

        dialog.findViewById<View>(R.id.btn_earn_points).performClick()
        // Ten seconds of main-looper time lets the ad load and appear before the latest dialog is
        // taken.
        idle(10)
        // The stand-in's rewarded ad is showing; closing it counts as watched and pays out.
        ShadowDialog.getLatestDialog().dismiss()
        idle(10)
        // The same button is reused: after the reward it is enabled again, and its label in
        // button_ctv reads Apply.
        val apply = dialog.findViewById<View>(R.id.btn_earn_points)
        assertTrue(apply.isEnabled)
        assertEquals("Apply", dialog.findViewById<android.widget.TextView>(R.id.button_ctv).text.toString())
        apply.performClick()
        idle(10)

        assertEquals(4, InternalConfigs(context).keyboardStyle)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun applyForFreeDialogAppliesAfterTheInterstitialWasShownAndClosed() {
        RemoteValues.set(RemoteConfigManager.applyThemeStrategyKey, "2")
        RemoteValues.set(RemoteConfigManager.rewardedNotEnabledKey, "true")
        val activity = tapFirstTheme()
        val dialog = ShadowDialog.getLatestDialog() as ApplyForFreeDialog

        dialog.findViewById<View>(R.id.btn_earn_points).performClick()
        idle(10)
        // The latest dialog is now the interstitial, a different dialog from ApplyForFreeDialog,
        // and dismissing it leads to the apply.
        val ad: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(ad !== dialog && ad.isShowing)
        ad.dismiss()
        idle(10)

        assertEquals(4, InternalConfigs(context).keyboardStyle)
        assertTrue(activity.isFinishing)
    }
}
