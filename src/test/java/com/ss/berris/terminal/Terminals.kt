package com.ss.berris.terminal

import android.app.Activity
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The TerminalActivity that [from] started last, set up, once the main looper has run what it posted. */
fun terminal(from: Activity): TerminalActivity {
    val activity = Robolectric.buildActivity(TerminalActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
    // nextStartedActivity removes the intent, so each call needs a fresh start from the caller.
    shadowOf(Looper.getMainLooper()).idle()
    return activity
}
