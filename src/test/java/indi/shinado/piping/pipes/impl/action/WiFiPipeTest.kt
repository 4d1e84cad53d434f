/*
 * Drives the "WiFi" pipe end to end on Robolectric's WifiManager shadow. The test seeds scan
 * results and delivers them by broadcast. It then reads the bound list rows, joins one network
 * through the password dialog and turns Wi-Fi off with the window's switch. The list, the dialog
 * and the configured network are all checked through the shadowed system services.
 */
package indi.shinado.piping.pipes.impl.action

import android.Manifest
import androidx.appcompat.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.view.View
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ss.ubuntu.idle
import com.ss.ubuntu.layOut
import com.ss.ubuntu.run
import com.ss.ubuntu.startHome
import com.ss.ubuntu.tap
import indi.shinado.piping.pipes.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class WiFiPipeTest {

    // "WiFi" lists the scanned networks without an empty SSID; a tapped one is joined with the
    // password asked for in the host's dialog; the switch turns Wi-Fi off and empties the list.
    @Test
    fun listsScannedNetworksJoinsOneAndSwitchesOff() {
        val app = RuntimeEnvironment.getApplication()
        // Android requires location permission to read scan results, so coarse location is granted
        // up front.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val wifi = app.getSystemService(WifiManager::class.java)
        wifi.isWifiEnabled = true
        // The four results include an empty SSID and "Home" twice. The expected list at the assert
        // below has one "Home" and "Cafe", so duplicates are collapsed as well as blanks dropped.
        shadowOf(wifi).setScanResults(listOf("Home", "", "Cafe", "Home").map { ScanResult().apply { SSID = it } })

        val window = run(startHome(), "WiFi", "WiFi")
        // Scan results reach the pipe only through this broadcast, and idle lets its handling run
        // before the list is read.
        app.sendBroadcast(Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
        idle(1)
        val list = window.findViewById<RecyclerView>(R.id.recyclerView)
        // layOut forces the RecyclerView to bind its rows, so childCount and getChildAt reflect
        // the adapter's items.
        layOut(list)
        val names = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.wifi_id).text.toString() }
        assertEquals(listOf("Home", "Cafe"), names)

        // Index 1 is "Cafe" in the list checked above.
        tap(list, 1)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.wifi_pwd)!!.setText("s3cret")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(1)
        // The stored SSID and key are wrapped in double quotes, the form WifiConfiguration uses
        // for a text SSID and passphrase.
        assertEquals("\"Cafe\"" to "\"s3cret\"", wifi.configuredNetworks.single().run { SSID to preSharedKey })

        window.findViewById<Switch>(R.id.toggle).isChecked = false
        // Unchecking the switch both disables the radio and shows the not-available view.
        assertEquals(false, wifi.isWifiEnabled)
        assertEquals(View.VISIBLE, window.findViewById<View>(R.id.wifi_not_available).visibility)
    }
}
