/*
 * Runs the "memory" pipe against a seeded ActivityManager.MemoryInfo. It checks that the chart's
 * last point is the used share in percent, and that tapping the clean view posts one
 * EarnPointEvent. The test registers itself on the default EventBus to collect the origin of each
 * event.
 */
package indi.shinado.piping.pipes.impl.action.memory

import android.app.ActivityManager
import android.view.View
import com.ss.arison.R
import com.ss.berris.EarnPointEvent
import com.ss.ubuntu.idle
import com.ss.ubuntu.run
import com.ss.ubuntu.startHome
import lecho.lib.hellocharts.view.LineChartView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MemoryPipeTest {

    /**
     * Origins of EarnPointEvents received while this test is registered on the bus.
     */
    private val earned = ArrayList<String>()

    /**
     * EventBus calls this on the posting thread by default, so the list is filled before
     * performClick returns control.
     */
    @Subscribe
    fun onEarn(event: EarnPointEvent) {
        earned.add(event.from)
    }

    // "memory" opens its chart window with the used share; cleaning earns points.
    @Test
    fun chartsUsedMemoryAndCleaningEarnsPoints() {
        val am = RuntimeEnvironment.getApplication().getSystemService(ActivityManager::class.java)
        // Total 1000 and available 250 leave 750 used, which is 75 percent: the value asserted for
        // the chart's last point.
        shadowOf(am).setMemoryInfo(ActivityManager.MemoryInfo().apply { totalMem = 1000; availMem = 250 })
        // The test registers before running the pipe so no event is missed, and unregisters at the
        // end so the default bus holds no reference to this instance.
        EventBus.getDefault().register(this)

        val window = run(startHome(), "memory", "memory")
        val line = window.findViewById<LineChartView>(R.id.lineChartView).lineChartData.lines.single()
        assertEquals(75f, line.values.last().y, 0.01f)
        idle(10)
        window.findViewById<View>(R.id.bling).performClick()
        idle(10)
        // One click gives exactly one event, and its origin is "memory".
        assertEquals(listOf("memory"), earned)
        EventBus.getDefault().unregister(this)
    }
}
