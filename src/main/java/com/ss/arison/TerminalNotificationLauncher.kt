/*
 * Builds a notification white list from the configured string. It splits the string on semicolons
 * and keeps the nonempty entries. This runs once in onCreate and again each time a
 * WhiteListChangedEvent reaches the subscriber.
 */
package com.ss.arison

import android.os.Bundle
import android.widget.TextView
import com.ss.arison.events.WhiteListChangedEvent
import com.ss.arison.tutorial.TakingScreenshotLauncher
import org.greenrobot.eventbus.Subscribe
import java.text.SimpleDateFormat
import java.util.Locale

abstract class TerminalNotificationLauncher : TakingScreenshotLauncher() {

    private val map = HashMap<String, TextView>()
    private val whiteList = ArrayList<String>()
    private val format = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val config = configurations.notificationWhiteList
        // For example, "a;;b;" splits into a, an empty string, b and another empty string, and
        // only a and b are added.
        val whites = config.split(";")
        for (s in whites) {
            if (s.isNotEmpty()) {
                whiteList.add(s)
            }
        }

        // The log shows the raw split, empty entries included.
        log("whitelist -> $whites")
    }

    @Subscribe
    fun onWhiteListChangedEvent(event: WhiteListChangedEvent) {
        val config = configurations.notificationWhiteList
        val whites = config.split(";")
        for (s in whites) {
            if (s.isNotEmpty()) {
                whiteList.add(s)
            }
        }

        log("whitelist -> $whites")
    }
}
