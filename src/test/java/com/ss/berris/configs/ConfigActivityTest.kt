package com.ss.berris.configs

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hack.launcher.beth.R
import com.ss.berris.terminal.terminal
import indi.shinado.piping.config.InternalConfigs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/**
 * row() looks only at the list's attached children, so the wanted rows must fit on the screen
 * these qualifiers fix.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ConfigActivityTest {

    /**
     * Finds a row by its title text among the list's current children; first() throws
     * NoSuchElementException when none matches.
     */
    private fun row(activity: Activity, title: String): View {
        val list = activity.findViewById<RecyclerView>(R.id.config_recyclerView)
        return (0 until list.childCount).map { list.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.config_item_title).text == title }
    }

    @Test
    fun settingsOpenTheTerminalSettingsWhoseRowsStoreThePasswordAndAutoLock() {
        val config = Robolectric.buildActivity(ConfigActivity::class.java).setup().get()
        // ConfigActivity finishes right away, and the settings are driven through the activity
        // that terminal() returns.
        assertTrue(config.isFinishing)
        val hub = terminal(config)
        assertTrue(hub.supportFragmentManager.findFragmentById(com.ss.common.CommonIds.terminal_placeholder) is ConfigurationsFragment)

        row(hub, "Terminal").performClick()
        val settings = terminal(hub)
        assertTrue(settings.supportFragmentManager.findFragmentById(com.ss.common.CommonIds.terminal_placeholder) is ConfigurationFragment)

        row(settings, "Password").performClick()
        val input = ShadowDialog.getLatestDialog()
        input.findViewById<EditText>(R.id.config_input).setText("1234")
        // The password is taken from the input when Done is clicked.
        input.findViewById<View>(R.id.config_btn_done).performClick()

        row(settings, "Auto lock").performClick()
        // Choosing item index 1 of the auto-lock choices is stored as lockWhenOff 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)

        // The stored values are read back through a new InternalConfigs on the settings activity.
        val configs = InternalConfigs(settings)
        assertEquals("1234", configs.pwd)
        assertEquals(1, configs.lockWhenOff)
    }
}
