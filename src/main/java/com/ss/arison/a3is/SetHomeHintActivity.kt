package com.ss.arison.a3is

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import com.hack.launcher.beth.R

/**
 * Explains how to make this app the default home, then opens the system's home settings.
 */
class SetHomeHintActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_home_hint)
        findViewById<View>(R.id.btn_positive).setOnClickListener {
            // Throws ActivityNotFoundException if no activity handles this action.
            startActivity(Intent(Settings.ACTION_HOME_SETTINGS))
            finish()
        }
        findViewById<View>(R.id.btn_negative).setOnClickListener { finish() }
    }

    companion object {
        /** fromGo: opened by the user's own request (not by the tutorial); the screen is the same either way. */
        fun start(context: Context, fromGo: Boolean) {
            // context is expected to be an Activity, because no NEW_TASK flag is added.
            context.startActivity(Intent(context, SetHomeHintActivity::class.java))
        }
    }
}
