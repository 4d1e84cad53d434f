package com.ss.berris.home

import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import analytics.RemoteConfigManager
import app.RemoteValues
import billing.BillingSkus
import billingstore.StoreConnection
import com.hack.launcher.beth.R
import com.ss.berris.PurchaseManager.PurchaseState
import com.ss.berris.ads.AdManager
import com.ss.berris.market.InterstitialCampaignActivity
import com.ss.berris.store.ApplyForFreeDialog
import com.ss.berris.store.EarnPointDialog
import com.ss.ubuntu.UbuntuHome
import com.ss.ubuntu.idle
import com.ss.berris.profile.SetProfileDialog
import indi.shinado.piping.account.LoginRequestEvent
import indi.shinado.piping.account.UserInfo
import org.greenrobot.eventbus.EventBus
import indi.shinado.piping.account.UserManager
import indi.shinado.piping.bill.SkuItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/**
 * The VIP flow helpers and the unlock bridge, run on Home with the Ubuntu launcher inside it.
 */
@RunWith(RobolectricTestRunner::class)
class HomeVipFlowTest {

    @After
    fun tearDown() {
        // Remote values and store purchases are global, so each test clears them for the next.
        RemoteValues.clear()
        StoreConnection.clearPurchases()
    }

    /** Home as the launcher activity starts it, with what it started on the way taken off. */
    private fun startHome(): Home {
        val home = com.ss.ubuntu.startHome()
        // Each nextStartedActivity call takes one queued intent, so the empty loop drains the
        // queue and later reads see only what the test starts.
        while (shadowOf(home).nextStartedActivity != null) { }
        return home
    }

    /**
     * True if any log line under tag has exactly this message.
     */
    private fun logged(tag: String, msg: String) = ShadowLog.getLogsForTag(tag).any { it.msg == msg }

    // A sign-in request opens the profile dialog; the store answers the VIP purchase: a
    // cancelled one logs and closes its dialog and leaves the app unpaid, a bought one makes it
    // premium and the user VIP.
    @Test
    fun vipPurchaseLogsClosesAndOnlyABoughtOneIsPremium() {
        val home = startHome()
        EventBus.getDefault().post(LoginRequestEvent(3, 1))
        assertTrue(ShadowDialog.getLatestDialog() is SetProfileDialog)
        val user = UserInfo("u1", "a@b.c", "agent", "")
        // Each purchase gets a new showing dialog, so the assert tells whether that purchase
        // closed it.
        fun buy(): Dialog {
            val dialog = Dialog(home).apply { show() }
            StartVipClickListener(home, "test", SkuItem(BillingSkus.currentId(), ""), dialog, user).onClick(null)
            idle(1)
            return dialog
        }
        // Nothing is bought yet, so the store answers as cancelled and the app stays unpaid.
        assertFalse(buy().isShowing)
        assertTrue(logged("Analytics", "billing_test cancelVIP"))
        assertFalse(home.isPremium())

        // The same flow upgrades only after the sku is marked bought.
        StoreConnection.setPurchased(BillingSkus.currentId())
        assertFalse(buy().isShowing)
        assertTrue(logged("Analytics", "billing_test updateVIP"))
        assertTrue(home.isPremium())
        assertTrue(UserManager(home).user!!.isVIPPremium)
    }

    // The loading indicator goes first; a failed purchase shows the VIP-failed campaign; one
    // closed without buying offers the free method, and cancelling that shows the interstitial.
    @Test
    fun purchaseOutcomesRouteToCampaignFreeMethodOrInterstitial() {
        RemoteValues.set(RemoteConfigManager.rewardedNotEnabledKey, "true")
        RemoteValues.set(RemoteConfigManager.adEnabledGoPremiumV2Key, "true")
        // Interval 0 and maxTries 3 make the campaign due at once.
        RemoteValues.set(RemoteConfigManager.campaignVipFailed2Key, """[{"id":"vip","title":"T","content":"c",
            "banner":"drawable://campaign_placeholder","cta":"Go","url":"https://example.com","interval":0,"maxTries":3}]""")
        val home = startHome()
        home.showLoading(true)
        // The loading dialog is taken before the handler runs, so the assert checks that the
        // handler dismissed it.
        val loading = ShadowDialog.getLatestDialog()

        PurchaseStatusHandler(home, "test").invoke(PurchaseState.PURCHASE_FAILED)
        assertFalse(loading.isShowing)
        assertEquals(InterstitialCampaignActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

        PurchaseStatusHandler(home, "test").invoke(PurchaseState.NONE)
        val free = ShadowDialog.getLatestDialog() as ApplyForFreeDialog
        free.findViewById<View>(R.id.btn_cancel).performClick()
        idle(1)
        // A stamp above 0 shows that the premium slot's interstitial was shown once the free offer
        // was cancelled.
        assertTrue(home.bPref.getLastInterstitialTime(AdManager.premiumId()) > 0)
    }

    // The launcher's locked keyboard asks Home to earn points; the rewarded-ad dialog
    // leads to the free apply, whose stand-in ad ends APPLIED, so no fallback popup shows.
    @Test
    fun lockedKeyboardEarnsPointsThroughHome() {
        RemoteValues.set(RemoteConfigManager.themeKeyboardLocked2Key, "true")
        val home = startHome()
        (home.remotePlugin as UbuntuHome).onThemePreview("preview.png")
        val container = home.findViewById<ViewGroup>(R.id.theme_preview_container)
        // Child 0 is the preview just added; its yes button opens the earn-points dialog.
        container.getChildAt(0).findViewById<View>(R.id.btn_yes).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is EarnPointDialog)
        idle(2)

        val free = ShadowDialog.getLatestDialog() as ApplyForFreeDialog
        free.findViewById<View>(R.id.btn_earn_points).performClick()
        idle(2)
        ShadowDialog.getLatestDialog().dismiss()
        idle(2)
        assertTrue(logged("UbuntuHome", "ep-> APPLIED"))
        // Once applied, the preview is removed from its container.
        assertEquals(0, container.childCount)
    }

    // With the banner ad on, back opens the quit dialog with the native ad every time; cancel
    // closes it and OK exits.
    @Test
    fun quitDialogOpensOnEveryBackAndOkExits() {
        RemoteValues.set(RemoteConfigManager.showQuitDialogKey, "true")
        RemoteValues.set(RemoteConfigManager.bannerAdEnabled5Key, "true")
        val home = startHome()
        // No default home chosen yet: the resolver answers with the system chooser.
        shadowOf(home.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "android" } })
        // The same event is sent twice: the first dialog is cancelled, and the second back must
        // open it again.
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_cancel).performClick()
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        val quit = ShadowDialog.getLatestDialog()
        // The banner slot holds exactly one view, the native ad.
        assertEquals(1, quit.findViewById<ViewGroup>(R.id.banner).childCount)
        quit.findViewById<View>(R.id.btn_ok).performClick()
        assertTrue(home.isFinishing)
    }

    // The resume ad, shown from the cache on the next resume, fails to display: the resume
    // path hears that it was not shown.
    @Test
    fun aResumeAdThatFailsToDisplayIsNotReportedShown() {
        RemoteValues.set(RemoteConfigManager.adEnabledOnResumeKey, "true")
        val controller = com.ss.ubuntu.startHomeController()
        // Pause then resume makes the next resume show the cached ad.
        controller.pause().resume()
        val provider = com.ss.berris.ads.BaseInterstitialHome::class.java.getDeclaredField("interstitialAd")
            .apply { isAccessible = true }.get(controller.get())!!
        com.ss.berris.ads.failDisplay(provider)
        // A failed display must be logged as ERROR, not as shown.
        assertTrue(logged("BaseHome", "display resume type ${AdManager.resumeId()}: ERROR"))
    }
}
