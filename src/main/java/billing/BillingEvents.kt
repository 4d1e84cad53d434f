package billing

import android.content.Context
import com.ss.berris.analytics.Analytics

// screens2 minimal stand-in for screens1's BillingEvents.
class BillingEvents {
    fun send(context: Context?, event: String, msg: String) {
        if (context != null) Analytics.logEvent(context, event, msg)
    }

    companion object {
        val events = BillingEvents()
    }
}
