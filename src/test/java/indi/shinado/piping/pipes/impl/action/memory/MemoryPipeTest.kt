package indi.shinado.piping.pipes.impl.action.memory

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import android.view.View
import com.ss.arison.R
import com.ss.berris.EarnPointEvent
import indi.shinado.piping.pipes.impl.OverlayConsole
import lecho.lib.hellocharts.view.LineChartView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MemoryPipeTest {

    private val earned = ArrayList<String>()

    @Subscribe
    fun onEarn(event: EarnPointEvent) {
        earned.add(event.from)
    }

    @Test
    fun chartsUsedMemoryAndCleaningEarnsPoints() {
        val app = RuntimeEnvironment.getApplication()
        val am = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        shadowOf(am).setMemoryInfo(ActivityManager.MemoryInfo().apply { totalMem = 1000; availMem = 250 })
        EventBus.getDefault().register(this)

        val console = OverlayConsole(app)
        console.run("memory")
        val window = console.overlays.single()
        val line = window.findViewById<LineChartView>(R.id.lineChartView).lineChartData.lines.single()
        assertEquals(75f, line.values.last().y, 0.01f)

        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(Duration.ofSeconds(10))
        val clean = window.findViewById<View>(R.id.bling)
        assertEquals(View.VISIBLE, clean.visibility)
        clean.performClick()
        looper.idleFor(Duration.ofSeconds(10))
        assertEquals(listOf("memory"), earned)
        EventBus.getDefault().unregister(this)
    }
}
