package core.location.finder

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager

/**
 * Minimal stand-in (owner: pipes) with the members LocationMapPlugin calls: hands the listener the
 * last known location of the enabled providers, or null.
 */
class LocationFinder {

    @SuppressLint("MissingPermission")
    fun getLocation(context: Context, listener: LocationListener) {
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val location = lm.getProviders(true).firstNotNullOfOrNull { lm.getLastKnownLocation(it) }
        listener.gotLocation(location)
    }

    interface LocationListener {
        fun gotLocation(location: Location?)
    }
}
