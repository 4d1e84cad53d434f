package indi.shinado.piping.pipes.impl.action.mylocation

import android.Manifest
import android.content.DialogInterface
import android.location.Location
import android.location.LocationManager
import android.util.Base64
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.ss.aris.open.pipes.pipeManager
import com.ss.aris.open.pipes.RecordingConsole
import com.ss.aris.open.pipes.impl.ScriptExecutor
import com.ss.aris.open.pipes.pri.PRI
import com.ss.arison.LocalPipesLoader
import com.ss.common.ui.share.ShareDialog
import com.ss.ubuntu.idle
import com.ss.ubuntu.launcher
import com.ss.ubuntu.run
import com.ss.ubuntu.startHome
import com.ss.ubuntu.texts
import com.ss.ubuntu.windows
import core.location.finder.LocationFinder
import indi.shinado.piping.pipes.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MyLocationPipeTest {

    /**
     * Robolectric's application, shared by both tests for permissions, strings and the location
     * service.
     */
    private val app = RuntimeEnvironment.getApplication()

    private val locationManager = app.getSystemService(LocationManager::class.java)

    // "LOCATE ME" shows the device's card; sharing it hands the share dialog a script of the
    // place; a shared script shows that place's card.
    @Test
    fun locateMeSharesThePlaceAndASharedScriptShowsIt() {
        // Fine location permission, an enabled GPS provider and a last known fix are all seeded
        // before the pipe runs, so the card can show the device's own place.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 48.85; longitude = 2.35 })
        val home = startHome()
        val card = run(home, "LOCATE ME", "LOCATE ME")
        // The device's own card first shows the loading-image text.
        assertEquals(app.getString(R.string.loading_location_image), card.findViewById<TextView>(R.id.loading_text).text.toString())

        // Tapping send opens a confirm dialog, and its positive button opens the ShareDialog read
        // below.
        card.findViewById<View>(R.id.location_send).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(1)
        // The shared text is the only line containing "["; the part between the brackets is
        // URL-safe Base64 of a PRI script.
        val shared = texts((ShadowDialog.getLatestDialog() as ShareDialog).window!!.decorView).first { it.contains("[") }
        val pri = PRI.parse(String(Base64.decode(shared.substringAfter("[").substringBefore("]"), Base64.URL_SAFE)))!!
        // The decoded script names pipe 38 and carries the fix as "latitude,longitude" with no
        // space.
        assertEquals(38 to "48.85,2.35", pri.id to pri.getParameter("location"))

        val script = PRI("pipe").addId(38).addParameter("location", "35.68,139.69").addParameter("name", "AGENT K").toString()
        // Running the script through the same manager the home uses displays the result on the
        // launcher, as a received place would be.
        ScriptExecutor.executeScript(launcher(home).pipeManager, script) { launcher(home).display(it) }
        idle(1)
        // The newest window is the last child of the home's window container.
        val place = windows(home).run { getChildAt(childCount - 1) }
        assertEquals(app.getString(R.string.incoming_transmission), place.findViewById<TextView>(R.id.loading_text).text.toString())
        // A received place shows the incoming-transmission text, and its send button reads "MORE".
        assertEquals("MORE", place.findViewById<TextView>(R.id.location_send_tv).text.toString())
    }

    @Test
    fun locationParsingAndTheFinderTimeout() {
        val console = RecordingConsole()
        val pipe = pipeManager(console, LocalPipesLoader()).getBasePipeById(38) as MyLocationPipe
        val parent = FrameLayout(app)
        // The percent-encoded comma and space in the URL are accepted, and the view is marked as a
        // received place.
        val card = pipe.getView(parent, "pipe://id=38/location=35.68%2C139.69/name=AGENT%20K")!!
        assertEquals(app.getString(R.string.incoming_transmission), card.findViewById<TextView>(R.id.loading_text).text.toString())
        assertNull(pipe.getView(parent, "35.68,139.69"))

        // a provider on but no fix yet: only the timeout reports, once
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val found = ArrayList<Location?>()
        val listener = object : LocationFinder.LocationListener {
            override fun gotLocation(location: Location?) { found.add(location) }
        }
        LocationFinder().apply {
            getLocation(app, listener)
            setTimeout(5000, listener)
        }
        idle(6)
        // The single null entry is the timeout's report, since no fix was ever supplied.
        assertEquals(listOf(null), found)
    }
}
