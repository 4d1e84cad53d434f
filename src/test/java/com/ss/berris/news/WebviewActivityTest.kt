/*
 * Opens WebviewActivity with a news URL and calls its WebViewClient directly to check how each
 * kind of link is routed, then checks the share button. Links in the aris scheme start
 * TerminalActivity with the fragment named in the "fragment" extra. Store links leave the app as a
 * view intent, and other pages stay in the WebView.
 */
package com.ss.berris.news

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import com.hack.launcher.beth.R
import com.ss.berris.configs.ConfigurationsFragment
import com.ss.berris.store.StoreFragment
import com.ss.berris.terminal.TerminalActivity
import com.ss.common.ui.share.ShareDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class WebviewActivityTest {

    @Test
    fun appLinksOpenTheAppsScreensStoreLinksGoOutAndTheButtonShares() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        WebviewActivity.start(host, "https://example.com/news")
        val activity = Robolectric.buildActivity(WebviewActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val webView = activity.findViewById<WebView>(R.id.webView)
        assertEquals("https://example.com/news", shadowOf(webView).lastLoadedUrl)
        val client = shadowOf(webView).webViewClient

        // A true result means the client handled the link itself, so the WebView does not load it.
        assertTrue(client.shouldOverrideUrlLoading(webView, "aris://theme_store"))
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(TerminalActivity::class.java.name, store.component!!.className)
        // The fragment is named by its class name, passed as a string extra.
        assertEquals(StoreFragment::class.java.name, store.getStringExtra("fragment"))

        assertTrue(client.shouldOverrideUrlLoading(webView, "aris://configuration"))
        assertEquals(ConfigurationsFragment::class.java.name, shadowOf(activity).nextStartedActivity.getStringExtra("fragment"))

        assertTrue(client.shouldOverrideUrlLoading(webView, "https://play.google.com/store/apps/details?id=x"))
        val out = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, out.action)
        // A false result leaves an ordinary page for the WebView to load.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://example.com/other"))

        activity.findViewById<android.view.View>(R.id.fab).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is ShareDialog)
    }
}
