package com.ss.arison

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.hack.launcher.beth.R
import com.ss.aris.open.icons.FolderItemLayout
import com.ss.berris.configs.ConfigurationsFragment
import com.ss.berris.home.Home
import com.ss.ubuntu.UbuntuHome
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * J6, J10, J23, J27, J28: the default dock of the Ubuntu launcher inside Home shows config,
 * add window, wallpaper and restart with the launcher's icons; config and themes open their screens.
 */
@RunWith(RobolectricTestRunner::class)
class DockPipesTest {

    @Test
    fun dockShowsBuiltInPipesAndTheyOpenTheirScreens() {
        val home = Robolectric.buildActivity(Home::class.java, Intent().putExtra("flag", 0)).setup().get()
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS)
        val dock = home.findViewById<RecyclerView>(R.id.dockView)
        val items = (0 until dock.childCount).map { dock.getChildAt(it) as FolderItemLayout }
        assertEquals(listOf("CONFIG", "", "WALLPAPER", "RESTART"), items.map { it.labelView.text.toString() })
        assertEquals(listOf(R.drawable.ic_config, R.drawable.ic_widget_colorful, R.drawable.ic_wallpaper_colorful, R.drawable.ic_restart_red),
            items.map { shadowOf(it.iconView.drawable).createdFromResId })

        items[0].performClick()
        val config = shadowOf(home).nextStartedActivity
        assertEquals(ConfigurationsFragment::class.java.name, config.getStringExtra("fragment"))
        assertEquals(home.packageName, config.getStringExtra("package"))

        (home.remotePlugin as UbuntuHome).pipeManager.getDefaultPipeById(19).startExecution()
        val themes = shadowOf(home).nextStartedActivity
        assertEquals("com.ss.berris.terminal.TerminalActivity", themes.component!!.className)
        assertEquals("2", themes.getStringExtra("fragment"))
    }
}
