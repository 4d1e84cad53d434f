package com.ss.arison.plugins

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.view.ViewGroup
import com.ss.aris.open.console.Console
import com.ss.arison.presenter.MemoryPresenter

/**
 * A panel showing battery and memory: the battery level when started, the memory in use (with a
 * warning above 90%); tapping the memory frees what it can and shows the new figure.
 */
abstract class AbsStatusPlugin(context: Context, console: Console, group: ViewGroup?) : BasePluginPanel(context, console, group) {

    abstract fun updateBatteryPercent(percent: Int)
    abstract fun updateMemoryPercent(percent: Int, resume: Boolean)
    abstract fun showMemoryWarning()
    open fun isAlwaysShown(): Boolean = false

    override fun onStart() {
        super.onStart()
        refresh(false)
    }

    override fun onResume() {
        super.onResume()
        refresh(true)
    }

    private fun refresh(resume: Boolean) {
        // A null receiver returns the sticky battery intent without registering, so nothing needs
        // unregistering.
        val battery = hostContext.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        if (battery != null) {
            val level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
            val scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
            // For example, level 45 of scale 50 gives 90. A missing scale counts as 100, and a
            // scale of zero gives 0.
            updateBatteryPercent(if (scale > 0) level * 100 / scale else 0)
        }
        val memory = memoryPercent()
        updateMemoryPercent(memory, resume)
        // Warns only above 90, so 90 itself gives no warning. The warning repeats on each start
        // and resume.
        if (memory > 90) showMemoryWarning()
    }

    private fun memoryPercent(): Int {
        val info = MemoryPresenter.memoryInfo(hostContext)
        if (info.totalMem <= 0) return 0
        // Long arithmetic comes before toInt, so multiplying by 100 cannot overflow. For example,
        // 8 GB total with 2 GB free gives 75.
        return ((info.totalMem - info.availMem) * 100 / info.totalMem).toInt()
    }

    /** Frees the memory of background apps, then shows the figure again. */
    fun onMemoryClicked() {
        MemoryPresenter.killOtherBackgroundProcesses(hostContext)
        refresh(true)
    }

    fun onInsufficientMemoryClicked(clean: Boolean) {
        if (clean) onMemoryClicked()
    }
}
