package billing

import android.content.Context
import com.ss.berris.analytics.Analytics

// screens2 minimal stand-in for screens1's EventLogs.
class EventLogs {
    fun log(context: Context?, msg: String) {
        if (context != null) Analytics.logEvent(context, "EarnPoints", msg)
    }

    companion object {
        val sender = EventLogs()
    }
}
