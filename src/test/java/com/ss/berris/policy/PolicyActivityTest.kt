/*
 * Checks that PolicyActivity's flag chooses between the user agreement and the privacy policy:
 * flag 0 gives the agreement and 1 the policy, each with its own title and page loaded in the
 * WebView.
 */
package com.ss.berris.policy

import android.view.View
import com.hack.launcher.beth.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.webkit.WebView

@RunWith(RobolectricTestRunner::class)
class PolicyActivityTest {
    /**
     * Goes through start so the flag travels in the intent as callers pass it, then builds the
     * activity from that intent.
     */
    private fun open(flag: Int): PolicyActivity {
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        PolicyActivity.start(host, flag)
        val intent = shadowOf(host).nextStartedActivity
        return Robolectric.buildActivity(PolicyActivity::class.java, intent).setup().get()
    }

    @Test
    fun flagPicksAgreementOrPrivacyPolicyAndHidesShare() {
        val agreement = open(0)
        assertEquals("User Agreement", agreement.title)
        assertTrue(shadowOf(agreement.findViewById<WebView>(R.id.webView)).lastLoadedUrl.endsWith("yhxy.html"))
        // The share button is hidden, and only the agreement's button is checked.
        assertEquals(View.GONE, agreement.findViewById<View>(R.id.fab).visibility)

        val privacy = open(1)
        assertEquals("Privacy Policy", privacy.title)
        assertTrue(shadowOf(privacy.findViewById<WebView>(R.id.webView)).lastLoadedUrl.endsWith("yinsizhengce.html"))
    }
}
