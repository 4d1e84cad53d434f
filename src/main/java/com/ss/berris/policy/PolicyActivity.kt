/*
 * Shows one of two fixed policy pages, reusing the WebView layout of the news page, and picks the
 * title and address from the integer "flag" extra. Flag 0 selects the user agreement. Any other
 * value, such as 1 or 5, selects the privacy policy. Both overloads only log the navigation before
 * deferring to the WebView, and the share button is hidden.
 */
package com.ss.berris.policy

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.hack.launcher.beth.R
import com.ss.common.base.BaseActivity
import kotlinx.android.synthetic.main.activity_webview.*

class PolicyActivity : BaseActivity() {
    companion object Launcher {
        fun start(context: Context, flag: Int) {
            context.startActivity(Intent(context, PolicyActivity::class.java).putExtra("flag", flag))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        // A missing extra defaults to 0, so starting the activity without a flag shows the user
        // agreement.
        val flag = intent.getIntExtra("flag", 0)
        if (flag == 0) {
            setTitle(R.string.user_agreement_content)
        } else {
            setTitle(R.string.privacy_policy_content)
        }
        // The address is chosen by the same flag test as the title, so the page and its title
        // always match.
        val url = if (flag == 0) {
            "https://app-docs.example/YSZC/yhxy.html"
        } else {
            "https://app-docs.example/YSZC/yinsizhengce.html"
        }
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                log("shouldOverrideUrlLoading: $url")
                return handleUrl(Uri.parse(url))
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                log("shouldOverrideUrlLoading: ${request?.url?.host}")
                return handleUrl(request?.url)
            }

            // Policy pages handle every link inside the WebView itself
            private fun handleUrl(uri: Uri?): Boolean {
                return false
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // At 100 the bar is hidden; below that it tracks the load percentage, as on the
                // news page.
                if (newProgress == 100) {
                    progressView.visibility = View.GONE
                } else
                    progressView.updateProgress(newProgress)
            }
        }
        webView.loadUrl(url)

        // The shared layout includes the share button, so it is hidden here.
        fab.visibility = View.GONE
    }

}
