/*
 * Drives HomeConfigActivity under Robolectric and checks its menu entries, the premium lock, the
 * restart entry and both wallpaper paths. Each test opens the screen through open() and runs one
 * entry's action. It then reads back what reached the default EventBus through Catcher and what
 * AppPrefs stored. Every test expects exactly one caught event and a finishing activity.
 */
package com.ss.berris.configs

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Looper
import android.view.View
import com.hack.launcher.beth.R
import com.ryg.dynamicload.DLPlugin
import com.ss.arison.events.InitTextEvent
import app.pickImage
import com.ss.berris.flags.BooleanPair
import com.ss.berris.impl.AppPrefs
import indi.shinado.piping.config.RestartEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeConfigActivityTest {
    /**
     * Records each RestartEvent and InitTextEvent in arrival order, so single() in a test fails
     * when none or more than one was posted.
     */
    class Catcher {
        val events = ArrayList<Any>()
        @Subscribe fun onRestart(e: RestartEvent) { events.add(e) }
        @Subscribe fun onInitText(e: InitTextEvent) { events.add(e) }
    }

    private val catcher = Catcher()

    @Before fun register() = EventBus.getDefault().register(catcher)

    /**
     * The default bus is shared by the whole test process, so unregistering stops this instance
     * from collecting events that later tests post.
     */
    @After fun unregister() = EventBus.getDefault().unregister(catcher)

    private fun open(): HomeConfigActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // start only records the intent on the host, so the activity is built from that intent on
        // the next line and gets the extras start put in it.
        HomeConfigActivity.start(host, object : DLPlugin {}, host.packageName)
        val activity = Robolectric.buildActivity(HomeConfigActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // Runs messages posted up to 300 ms ahead, so work the activity schedules during setup is
        // done before the test reads its adapter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        return activity
    }

    @Test
    fun menuListsItsEntriesLocksThePremiumOneAndRestartPostsRestartEvent() {
        val activity = open()
        // Order matters: index 1 is the wallpaper entry that the lock check below expects.
        assertEquals(listOf(R.string.config_themes, R.string.config_wallpaper, R.string.config, R.string.restart),
                activity.configAdapter.data.map { it.labelRes })

        // A BooleanPair whose first value is false marks the app as not premium, and the adapter
        // answers by locking the wallpaper entry.
        EventBus.getDefault().post(BooleanPair(false))
        assertTrue(activity.configAdapter.data[1].isLocked)

        activity.configAdapter.data.last().action.run()
        assertTrue(catcher.events.single() is RestartEvent)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun wallpaperColourPlateStoresTheColourAndPostsInitText() {
        val activity = open()
        activity.configAdapter.data.first { it.labelRes == R.string.config_wallpaper }.action.run()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_from_plate).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The positive button accepts the colour already selected on the plate, which the
        // assertions below expect to be white.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val event = catcher.events.single() as InitTextEvent
        // The colour travels as its Int written in decimal, so white, 0xFFFFFFFF, arrives as "-1".
        assertEquals(Color.WHITE.toString(), event.value)
        assertEquals(event.value, AppPrefs(activity).getPackageValue(activity.packageName))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun wallpaperFromFileStoresThePickedImageAndPostsInitText() {
        val activity = open()
        activity.configAdapter.data.first { it.labelRes == R.string.config_wallpaper }.action.run()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_from_file).performClick()
        pickImage(activity) { catcher.events.isNotEmpty() }

        val path = (catcher.events.single() as InitTextEvent).value
        // The value must be a file URI of a file that exists on disk, and the path itself serves
        // as the failure message.
        assertTrue(path, path.startsWith("file://") && java.io.File(path.removePrefix("file://")).exists())
        assertEquals(path, AppPrefs(activity).getPackageValue(activity.packageName))
        assertTrue(activity.isFinishing)
    }
}
