package billing

import android.content.Context
import com.ss.berris.analytics.Analytics

/**
 * Logs the steps of the purchase and unlock flows.
 */
class EventLogs {

    fun log(context: Context, msg: String) {
        // All steps share the "billing" event; msg tells them apart.
        Analytics.logEvent(context, "billing", msg)
    }

    companion object {
        val sender = EventLogs()
    }
}
