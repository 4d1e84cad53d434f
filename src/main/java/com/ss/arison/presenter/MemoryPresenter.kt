/*
 * Keeps a rolling line chart of used memory. start resets the samples and plots the first point,
 * resume arms a main-thread ticker that adds a sample each INTERVAL, and release drops every
 * pending callback, including a pending cleanMemory follow-up. addSample is where memory is read,
 * the series is trimmed to MAX_POINTS, and the chart data and a fixed 0–100 viewport that slides
 * with the newest samples are rebuilt.
 */
package com.ss.arison.presenter

import android.app.ActivityManager
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import lecho.lib.hellocharts.model.Axis
import lecho.lib.hellocharts.model.Line
import lecho.lib.hellocharts.model.LineChartData
import lecho.lib.hellocharts.model.PointValue
import lecho.lib.hellocharts.model.Viewport
import lecho.lib.hellocharts.view.LineChartView

/**
 * Charts the device's used memory (percent of total, from ActivityManager) once a second while
 * resumed, and cleans memory by stopping other apps' background processes.
 */
class MemoryPresenter(private val context: Context, private val chart: LineChartView) {

    /**
     * This is read on each sample, so a new colour shows from the next point on.
     */
    var textColor: Int = Color.WHITE

    private val handler = Handler(Looper.getMainLooper())
    private val points = ArrayList<PointValue>()
    private var samples = 0

    private val ticker = object : Runnable {
        override fun run() {
            addSample()
            handler.postDelayed(this, INTERVAL)
        }
    }

    fun usedPercent(): Float {
        val info = memoryInfo(context)
        // For example, 4000 MB total and 1000 MB available gives 75. A total of zero or less
        // returns 0 instead of dividing by it.
        return if (info.totalMem <= 0) 0f else (info.totalMem - info.availMem) * 100f / info.totalMem
    }

    fun start() {
        chart.isInteractive = false
        // With automatic calculation off, the viewport set in addSample keeps the Y axis at 0–100
        // instead of fitting it to the data.
        chart.isViewportCalculationEnabled = false
        points.clear()
        samples = 0
        addSample()
    }

    fun resume() {
        // Removing first keeps repeated resumes from running parallel tickers.
        handler.removeCallbacks(ticker)
        handler.postDelayed(ticker, INTERVAL)
    }

    fun release() {
        handler.removeCallbacksAndMessages(null)
    }

    /** Stops the background processes of the other running apps; listener hears once the chart shows the result. */
    fun cleanMemory(listener: OnCleanedListener) {
        killOtherBackgroundProcesses(context)
        // Sampling one INTERVAL later gives the stopped processes time to free memory before the
        // chart and the listener see the figure.
        handler.postDelayed({
            addSample()
            listener.onCleaned()
        }, INTERVAL)
    }

    private fun addSample() {
        // samples keeps counting after old points are dropped, so X values keep rising and each
        // point keeps its own position.
        points.add(PointValue(samples.toFloat(), usedPercent()))
        samples++
        if (points.size > MAX_POINTS) points.removeAt(0)

        // The line gets a copy of points, so trimming the list on later samples does not change
        // data already set on the chart.
        val line = Line(ArrayList(points)).setColor(textColor).setCubic(true).setFilled(true).setHasPoints(false)
        val data = LineChartData(listOf(line))
        data.axisYLeft = Axis().setTextColor(textColor).setMaxLabelChars(3)
        chart.lineChartData = data
        // The window spans the last MAX_POINTS X values. After 45 samples, left is 15 and right is
        // 44. Before 30 samples, it starts at 0, so the line grows from the left.
        val left = maxOf(0, samples - MAX_POINTS).toFloat()
        val viewport = Viewport(left, 100f, left + MAX_POINTS - 1, 0f)
        chart.maximumViewport = viewport
        chart.currentViewport = viewport
    }

    interface OnCleanedListener {
        fun onCleaned()
    }

    companion object {
        private const val INTERVAL = 1000L
        private const val MAX_POINTS = 30

        /** The device's memory figures (totalMem, availMem) from ActivityManager. */
        fun memoryInfo(context: Context): ActivityManager.MemoryInfo {
            val info = ActivityManager.MemoryInfo()
            (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(info)
            return info
        }

        /** Stops the background processes of the running apps other than context's own package. */
        fun killOtherBackgroundProcesses(context: Context) {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // runningAppProcesses and pkgList may be null, hence the safe calls. A package shared
            // by several processes is stopped once per process.
            activityManager.runningAppProcesses?.forEach { process ->
                process.pkgList?.filter { it != context.packageName }?.forEach { activityManager.killBackgroundProcesses(it) }
            }
        }
    }
}
