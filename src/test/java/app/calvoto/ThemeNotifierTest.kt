package app.calvoto

import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationManager
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import analytics.RemoteConfigManager
import app.RemoteValues
import com.hack.launcher.beth.R
import com.ss.berris.impl.AppPrefs
import com.ss.berris.splash.SplashActivity
import com.ss.berris.themes.Theme2
import fcm.FirebaseMessageHandleActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ThemeNotifierTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Without this, remote values set in one test would leak into the next.
     */
    @After
    fun clear() = RemoteValues.clear()

    /**
     * Each theme is saved with only an id and empty configs. The notifier only needs the ids to be
     * in the theme table.
     */
    private fun saveThemes(vararg ids: Int) = ids.forEach { Theme2().apply { sId = it; configs = "{}" }.saveToDatabase() }

    /** The payload id of the posted new-theme notification (id 1) and the activity it opens. */
    private fun postedIntent() =
        shadowOf(shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1).contentIntent).savedIntent

    // Splash schedules the alarm; firing it posts the notification, which opens the handler,
    // and a daily theme there shows the daily free theme dialog. The themes offered are the app's
    // default list (alarm2_theme_ids in res/xml/remote_config_defaults.xml: 146;148;132;149;150;33).
    @Test
    fun splashAlarmPostsNotificationThatOpensHandler() {
        saveThemes(146, 148)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // The !! fails the test if splash scheduled no alarm.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm()!!)
        // Running the posted work makes the notification exist before it is read.
        ShadowLooper.idleMainLooper()

        val intent = postedIntent()
        assertEquals(FirebaseMessageHandleActivity::class.java.name, intent.component!!.className)
        // 146 comes first in the default list and is saved, so it is the one offered. Ids go out
        // with the prefix th_.
        assertEquals("th_146", intent.getStringExtra("id"))
        Robolectric.buildActivity(FirebaseMessageHandleActivity::class.java, intent).setup()
        assertTrue(ShadowDialog.getLatestDialog() is CalvoToDialog)
        // Opening the handler records the click. Each stored id is preceded by ';', as in ";146".
        assertEquals(";146", AppPrefs(app).getClickedThemeIds())
    }

    // Each push offers the next theme not clicked and not yet shown in the current round; when a
    // round has shown them all, the next round starts over. On the app's default list only 146, 148
    // and 149 are saved here, so the others are skipped as not in the theme table.
    @Test
    fun rotationSkipsClickedAndShownThemes() {
        saveThemes(146, 148, 149)
        // 146 counts as clicked, so the rotation starts at 148.
        AppPrefs(app).addClickedThemeId(146)
        val shown = (1..3).map {
            ThemeNotifier().onPushReceived(app, "test")
            postedIntent().getStringExtra("id")
        }
        // On the third push, 148 and 149 have both been shown, so a new round starts and 148 comes
        // again.
        assertEquals(listOf("th_148", "th_149", "th_148"), shown)
    }

    // The first row is free at the push time; each next row one alarm gap (24 h) later.
    @Test
    fun dailyRowsUnlockOneGapApart() {
        // The gap is fixed at 24 so that the expected countdown is one day.
        RemoteValues.set(RemoteConfigManager.alarmGapInHoursKey, "24")
        // This marks now as the push time, and the rows count from it.
        AppPrefs(app).updatePushTime()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = CalvoToDialog(activity, "test")
        dialog.show()
        ShadowLooper.idleMainLooper()
        val rows = dialog.findViewById<RecyclerView>(R.id.recyclerView)
        val first = rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<Button>(R.id.button)
        val second = rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<Button>(R.id.button)
        assertTrue(first.isEnabled)
        assertEquals("Apply", first.text)
        assertFalse(second.isEnabled)
        // Either form is accepted because the text may be read just after a second has passed,
        // e.g. 23h 59m 59s.
        assertTrue(second.text.toString(), second.text.matches(Regex("Apply in (1d 0h 0m 0s|23h 59m \\d+s)")))
    }
}
