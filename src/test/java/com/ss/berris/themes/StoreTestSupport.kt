/*
 * Sets up store screens for the tests. saveTheme writes a Theme2 row to the local database, and
 * openStore starts TerminalActivity through StoreFragment.open. themeList and tap then let a test
 * reach the theme list and touch it. The list helpers need the activity openStore returned, and
 * they idle the main looper so the rows exist before they are read.
 */
package com.ss.berris.themes

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.hack.launcher.beth.R
import com.ss.berris.store.StoreFragment
import com.ss.berris.terminal.TerminalActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Saves a theme row as the server gives it (package com.ss.aris), then opens the store as the app does. */
object StoreTestSupport {

    fun saveTheme(id: Int, configs: String, minVersion: Int = 0): Theme2 = Theme2().apply {
        sId = id
        packageName = "com.ss.aris"
        preview = "preview_$id"
        this.configs = configs
        this.minVersion = minVersion
        // Higher ids get older timestamps: id 1 is one second back and id 2 two seconds back, so a
        // newest-first list puts 1 before 2.
        lastUpdateTime = System.currentTimeMillis() - id * 1000L
        saveToDatabase()
    }

    fun openStore(): TerminalActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        StoreFragment.open(host, null)
        val intent = shadowOf(host).nextStartedActivity
        // visible() attaches the window so views are shown and can take the touch events that tap
        // sends.
        return Robolectric.buildActivity(TerminalActivity::class.java, intent).setup().visible().get()
    }

    fun themeList(activity: TerminalActivity): RecyclerView {
        ShadowLooper.idleMainLooper()
        return activity.findViewById<RecyclerView>(R.id.app_theme_rv).apply {
            // Measuring and laying out at 1080 by 1920 gives the RecyclerView a size, so its
            // layout manager creates the row views that tap looks up.
            measure(1080, 1920)
            layout(0, 0, 1080, 1920)
        }
    }

    /** A finger tap on the list's row at position. */
    fun tap(list: RecyclerView, position: Int) {
        // Throws a null error if no row at that position has been laid out.
        val child = list.layoutManager!!.findViewByPosition(position)!!
        val x = child.left + child.width / 2f
        val y = child.top + child.height / 2f
        val t = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // The up event comes 50 ms after the down, at the same point, so it reads as a tap rather
        // than a long press or a drag.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        ShadowLooper.idleMainLooper()
    }
}
