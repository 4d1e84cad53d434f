package core.location.finder

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper

/**
 * Finds the device's location once, through LocationManager. Callers hold the location permission.
 */
class LocationFinder {
    /**
     * The timeout runs on the main looper like the location updates, so located is touched on one
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var located = false
    private var manager: LocationManager? = null
    private var updates: android.location.LocationListener? = null

    /**
     * Hands listener the last known fix of the enabled providers (GPS first) when there is one,
     * else the first fix one of them reports; null when no provider is enabled.
     */
    @SuppressLint("MissingPermission")
    fun getLocation(context: Context, listener: LocationListener) {
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        manager = lm
        // GPS comes first, so its cached fix wins over the network's.
        val providers = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER).filter { lm.isProviderEnabled(it) }
        if (providers.isEmpty()) {
            finish(listener, null)
            return
        }
        for (provider in providers) {
            // Any cached fix is taken, whatever its age.
            val last = lm.getLastKnownLocation(provider)
            if (last != null) {
                finish(listener, last)
                return
            }
        }
        val l = android.location.LocationListener { location -> finish(listener, location) }
        updates = l
        // With no minimum time or distance, the first fix from either provider ends the search;
        // the same listener serves both, so one removeUpdates stops both.
        providers.forEach { lm.requestLocationUpdates(it, 0L, 0f, l, Looper.getMainLooper()) }
    }

    /** After ms, if no location was found yet, stops looking and calls listener with null. */
    fun setTimeout(ms: Long, listener: LocationListener) {
        // A fix handed over first sets located, which turns this into a no-op.
        handler.postDelayed({
            if (!located) {
                located = true
                updates?.let { manager?.removeUpdates(it) }
                listener.gotLocation(null)
            }
        }, ms)
    }

    /** Hands over a result once a location was found; a null result leaves the timeout armed. */
    private fun finish(listener: LocationListener, location: Location?) {
        if (located) return
        if (location != null) {
            // Set before removing updates, so any fix still arriving is ignored.
            located = true
            updates?.let { manager?.removeUpdates(it) }
        }
        listener.gotLocation(location)
    }

    interface LocationListener {
        fun gotLocation(location: Location?)
    }
}
