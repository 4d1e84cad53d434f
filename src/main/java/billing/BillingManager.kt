package billing

import android.app.Activity
import android.content.Context

// screens2 minimal stand-in for screens1's BillingManager (only what screens2's files call); the
// store is never reached, so nothing is ever purchased.
class BillingManager(private val context: Context) {
    private var activity: Activity? = null

    fun attach(activity: Activity?) {
        this.activity = activity
    }

    fun onResume() {}

    fun onPause() {}
}
