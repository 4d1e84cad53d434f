package billing

import android.content.Context
import com.ss.berris.analytics.Analytics

/**
 * Logs billing events by the flow's source.
 */
class BillingEvents {

    fun logEvent(context: Context, source: String, msg: String) {
        // The event name carries the source. For example, source "shop" logs under "billing_shop".
        Analytics.logEvent(context, "billing_$source", msg)
    }

    companion object {
        val eventLogger = BillingEvents()
    }
}
