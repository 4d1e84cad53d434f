package kotlinx.android.synthetic.main.activity_webview

import android.app.Activity
import android.webkit.WebView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.hack.launcher.beth.R
import com.ss.views.ProgressLineView

// The views of layout activity_webview, as the synthetic-properties plugin gave them.
val Activity.webView: WebView get() = findViewById(R.id.webView)
/**
 * Each read calls findViewById again with no caching. Before setContentView, no view is found.
 */
val Activity.progressView: ProgressLineView get() = findViewById(R.id.progressView)
val Activity.fab: FloatingActionButton get() = findViewById(R.id.fab)
