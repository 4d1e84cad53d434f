/*
 * Shows the page from the "url" extra in a WebView with JavaScript enabled, a progress bar and a
 * share button. Both shouldOverrideUrlLoading overloads route through handleUrl, which decides
 * whether a link leaves the WebView. Store links go to ShareHelper.openLink, intent: URIs are
 * parsed and started as activities, and aris: links open in-app screens. Any other link returns
 * false and loads in the WebView.
 */
package com.ss.berris.news

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import billing.PurchaseDialog
import com.hack.launcher.beth.R
import com.ss.berris.configs.ConfigurationsFragment
import com.ss.berris.launcher.ShareHelper
import com.ss.berris.store.StoreFragment
import com.ss.common.base.BaseActivity
import com.ss.common.ui.share.ShareDialog
import kotlinx.android.synthetic.main.activity_webview.*

class WebviewActivity : BaseActivity() {
    // Starting the page through this launcher sets the "url" extra. Without that extra, the
    // WebView loads an empty string.
    companion object Launcher {
        fun start(context: Context, url: String) {
            context.startActivity(Intent(context, WebviewActivity::class.java).putExtra("url", url))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        val url = intent.getStringExtra("url")
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            // The String overload is the one older API levels call, and the WebResourceRequest
            // overload is used from API 24 on.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                log("shouldOverrideUrlLoading: $url")
                return handleUrl(Uri.parse(url))
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                log("shouldOverrideUrlLoading: ${request?.url?.host}")
                return handleUrl(request?.url)
            }

            // Returning true means the link was handled here and the WebView must not load it.
            // Returning false lets the WebView load it as usual, and a null uri takes that path.
            private fun handleUrl(uri: Uri?): Boolean {
                if (uri == null)
                    return false

                if (uri.host == "play.google.com") {
                    ShareHelper.openLink(this@WebviewActivity, uri.toString())
                    return true
                } else if (uri.scheme == "intent") {
                    return try {
                        val intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME)
                        // Adding the browsable category and clearing component and selector means
                        // the parsed intent can only reach activities that accept browsable
                        // intents, not a component named in the URI.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        intent.component = null
                        intent.selector = null
                        startActivity(intent)
                        true
                    } catch (ex: Exception) {
                        false
                    }
                } else if (uri.scheme == "aris") {
                    // In-app deep links; always consumed, even when the host is not recognised
                    when (uri.host) {
                        "configuration" -> {
                            ConfigurationsFragment.launch(this@WebviewActivity, Bundle())
                        }
                        "theme_store" -> {
                            StoreFragment.open(this@WebviewActivity, null)
                        }
                        "go_premium" -> {
                            PurchaseDialog.purchase(this@WebviewActivity, "campaign") {}
                        }
                    }
                    return true
                }

                return false
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Once the bar is hidden at 100, nothing in this class makes it visible again,
                // even when a later link loads.
                if (newProgress == 100) {
                    progressView.visibility = View.GONE
                } else
                    progressView.updateProgress(newProgress)
            }
        }
        webView.loadUrl(url ?: "")

        fab.setOnClickListener {
            // Shares the URL from the intent, not the page the user has since navigated to.
            ShareDialog(this, url ?: "").show()
        }
    }

}
