/*
 * Checks the first start of the app: the consent dialog SplashActivity shows under a Chinese
 * locale and its hand-off to Home, then the set-default-home dialog Home shows on its first run.
 */
package com.ss.berris.splash

import android.content.Intent
import android.view.View
import com.hack.launcher.beth.R
import com.ss.arison.a3is.SetHomeHintActivity
import com.ss.berris.home.Home
import com.ss.berris.policy.PolicyActivity
import com.ss.ubuntu.startHome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    // Where consent is required, the first start asks for it; the links open the policy
    // viewer, agreeing starts Home with the flag.
    @Test
    @Config(qualifiers = "zh-rCN")
    fun consentThenHome() {
        // The flag extra is given to the splash so the test can check it reaches Home unchanged.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java).putExtra("flag", 5)).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.btn_policy).performClick()
        // The policy link opens PolicyActivity but leaves the dialog up, so the agree button can
        // still be clicked next.
        assertEquals(PolicyActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        dialog.findViewById<View>(R.id.btn_agree).performClick()
        val home = shadowOf(splash).nextStartedActivity
        assertEquals(Home::class.java.name, home.component!!.className)
        assertEquals(5, home.getIntExtra("flag", 0))
        assertTrue(splash.isFinishing)
    }

    // The set-home dialog of the first run leads to the set-home hint.
    @Test
    fun setDefaultHomeLeadsToHint() {
        val home = startHome()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_positive).performClick()
        // Drains every intent Home recorded until the first null, since the hint need not be the
        // first activity started.
        val started = generateSequence { shadowOf(home).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(started.contains(SetHomeHintActivity::class.java.name))
    }
}
