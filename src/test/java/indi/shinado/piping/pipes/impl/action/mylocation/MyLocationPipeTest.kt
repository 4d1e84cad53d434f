package indi.shinado.piping.pipes.impl.action.mylocation

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.app.AlertDialog
import android.content.DialogInterface
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.ss.aris.open.pipes.impl.ScriptExecutor
import com.ss.aris.open.pipes.pri.PRI
import com.ss.common.ui.share.ShareDialog
import core.location.finder.LocationFinder
import indi.shinado.piping.pipes.impl.HostActivity
import indi.shinado.piping.pipes.R
import indi.shinado.piping.pipes.impl.OverlayConsole
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MyLocationPipeTest {

    private val app = RuntimeEnvironment.getApplication()
    private val console = OverlayConsole(app)

    private fun text(id: Int) = console.overlays.single().findViewById<TextView>(id).text.toString()

    private fun locationManager() = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    @Test
    fun locateMeFindsTheDeviceAndASharedScriptShowsThatPlace() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 48.85; longitude = 2.35 })

        console.run("locate me")
        assertEquals(38, console.results.first().id)
        assertEquals(app.getString(R.string.loading_location_image), text(R.id.loading_text))

        console.overlays.clear()
        val script = PRI("pipe").addId(38).addParameter("location", "35.68,139.69").addParameter("name", "AGENT K").toString()
        ScriptExecutor.executeScript(console.manager, script) { console.display(it) }
        assertEquals(app.getString(R.string.incoming_transmission), text(R.id.loading_text))
        assertEquals("MORE", text(R.id.location_send_tv))
        assertEquals(emptyList<String>(), console.output)
    }

    @Test
    fun sharingMyLocationHandsTheShareDialogAScriptOfThePlace() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 48.85; longitude = 2.35 })
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val console = OverlayConsole(host)

        console.run("locate me")
        console.overlays.single().findViewById<View>(R.id.location_send).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val share = ShadowDialog.getLatestDialog() as ShareDialog
        val text = (share.window!!.decorView as ViewGroup).allTexts().first { it.contains("[") }
        val script = String(Base64.decode(text.substringAfter("[").substringBefore("]"), Base64.URL_SAFE))
        val pri = PRI.parse(script)!!
        assertEquals(38, pri.id)
        assertEquals("48.85,2.35", pri.getParameter("location"))
    }

    private fun View.allTexts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).allTexts() }
        else -> emptyList()
    }

    @Test
    fun locationParsingAndTheFinderTimeout() {
        val pipe = console.manager.getBasePipeById(38) as MyLocationPipe
        val parent = FrameLayout(app)
        val card = pipe.getView(parent, "pipe://id=38/location=35.68%2C139.69/name=AGENT%20K")!!
        assertEquals(app.getString(R.string.incoming_transmission), card.findViewById<TextView>(R.id.loading_text).text.toString())
        assertNull(pipe.getView(parent, "35.68,139.69"))

        // a provider on but no fix yet: only the timeout reports, once
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val found = ArrayList<Location?>()
        LocationFinder().apply {
            getLocation(app, object : LocationFinder.LocationListener {
                override fun gotLocation(location: Location?) { found.add(location) }
            })
            setTimeout(5000, object : LocationFinder.LocationListener {
                override fun gotLocation(location: Location?) { found.add(location) }
            })
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals(listOf(null), found)
    }
}
