package indi.shinado.piping.pipes.impl.action

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import indi.shinado.piping.pipes.R
import indi.shinado.piping.pipes.impl.OverlayConsole
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.MotionEvent
import android.widget.EditText
import android.widget.Switch
import indi.shinado.piping.pipes.impl.HostActivity
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class WiFiPipeTest {

    @Test
    fun listsScannedNetworksWithoutAnEmptySsidJoinsOneAndSwitchesOff() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        wifi.isWifiEnabled = true
        shadowOf(wifi).setScanResults(listOf("Home", "", "Cafe", "Home").map { ScanResult().apply { SSID = it } })

        val console = OverlayConsole(Robolectric.buildActivity(HostActivity::class.java).setup().get())
        console.run("wifi")
        app.sendBroadcast(Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
        shadowOf(Looper.getMainLooper()).idle()

        val window = console.overlays.single()
        window.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY))
        window.layout(0, 0, 600, 900)
        val list = window.findViewById<RecyclerView>(R.id.recyclerView)
        val names = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.wifi_id).text.toString() }
        assertEquals(listOf("Home", "Cafe"), names)
        assertEquals(View.GONE, window.findViewById<View>(R.id.wifi_loading).visibility)

        // tapping a network asks for its password in the host's dialog; CONNECT joins it
        val row = list.getChildAt(1)
        val y = (row.top + row.bottom) / 2f
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10f, y, 0))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.wifi_pwd).setText("s3cret")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val joined = wifi.configuredNetworks.single()
        assertEquals("\"Cafe\"", joined.SSID)
        assertEquals("\"s3cret\"", joined.preSharedKey)

        // the switch turns Wi-Fi off and empties the list
        window.findViewById<Switch>(R.id.toggle).isChecked = false
        assertEquals(false, wifi.isWifiEnabled)
        assertEquals(0, list.adapter!!.itemCount)
        assertEquals(View.VISIBLE, window.findViewById<View>(R.id.wifi_not_available).visibility)
    }
}
