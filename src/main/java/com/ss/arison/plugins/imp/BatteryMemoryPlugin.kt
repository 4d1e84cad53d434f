/*
 * Status panel showing battery and memory percentages as text and ring progress views, fed by
 * update hooks from AbsStatusPlugin. Applying a theme color recolors both texts, both rings and
 * every vertical bar inside progress_group, and onStart animates those bars with staggered delays.
 * A memory warning turns the memory readout red and makes it blink. updateMemoryPercent with
 * resume set undoes this by restoring the theme color. The lateinit views are assigned in
 * createContentView, so it must run before any other hook touches them.
 */
package com.ss.arison.plugins.imp

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.TextView
import com.ss.aris.open.console.Console
import com.ss.arison.R
import com.ss.arison.plugins.AbsStatusPlugin
import com.ss.views.ProgressVerticalLineView
import com.ss.views.RingProgressView

class BatteryMemoryPlugin(context: Context, console: Console, group: ViewGroup?) : AbsStatusPlugin(context, console, group) {

    private lateinit var batteryTv: TextView
    private lateinit var batteryView: RingProgressView
    private lateinit var memoryTv: TextView
    private lateinit var memoryView: RingProgressView

    override fun createContentView(parent: ViewGroup): View? {
        val contentView = LayoutInflater.from(hostContext).inflate(R.layout.layout_plugin_linear1, parent, false)
        batteryTv = contentView.findViewById(R.id.battery_percent_tv)
        batteryView = contentView.findViewById(R.id.battery_progressview)
        memoryTv = contentView.findViewById(R.id.memory_percent_tv)
        memoryView = contentView.findViewById(R.id.memory_progressview)

        // Only the memory text is clickable; the tap goes to the base class handler.
        memoryTv.setOnClickListener { onMemoryClicked() }

        return contentView
    }


    override fun applyThemeColor(themeColor: Int) {
        super.applyThemeColor(themeColor)
        memoryTv.setTextColor(themeColor)
        memoryView.setThemeColor(themeColor)
        batteryTv.setTextColor(themeColor)
        batteryView.setThemeColor(themeColor)
        // Each child of progress_group must be a ViewGroup containing a progress_view, or the cast
        // throws.
        contentView.findViewById<ViewGroup>(R.id.progress_group).run {
            repeat(childCount) {
                ((getChildAt(it) as ViewGroup).run { findViewById<ProgressVerticalLineView>(R.id.progress_view) }).setColor(themeColor)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Each bar starts 200 ms after the previous one
        contentView.findViewById<ViewGroup>(R.id.progress_group).run {
            // The delay is the index times 200, so the third child (index 2) starts at 400 ms.
            repeat(childCount) {
                (getChildAt(it) as ViewGroup).findViewById<ProgressVerticalLineView>(R.id.progress_view)
                    .animateProgress(it * 200, true)
            }
        }
    }

    override fun updateBatteryPercent(percent: Int) {
        // The percent is shown unchanged, so 57 is displayed as "57%".
        batteryTv.text = "${percent}%"
        batteryView.setPercent(percent)
    }

    override fun showMemoryWarning() {
        memoryTv.setTextColor(Color.RED)
        memoryView.setThemeColor(Color.RED)
        // Fades from opaque to clear in 500 ms and back again with no end, so one full blink takes
        // 1 s.
        val alphaAnimation = AlphaAnimation(1f, 0f)
        alphaAnimation.interpolator = AccelerateInterpolator()
        alphaAnimation.duration = 500L
        alphaAnimation.repeatMode = Animation.REVERSE
        alphaAnimation.repeatCount = Animation.INFINITE
        memoryTv.startAnimation(alphaAnimation)
    }

    override fun updateMemoryPercent(percent: Int, resume: Boolean) {
        // Without resume, the percent updates but the text stays red and keeps blinking.
        if (resume) {
            memoryTv.clearAnimation()
            memoryTv.setTextColor(themeColor)
            memoryView.setThemeColor(themeColor)
        }
        memoryTv.text = "${percent}%"
        memoryView.setPercent(percent)
    }

    /**
     * Returns true, so the panel is always shown.
     */
    override fun isAlwaysShown(): Boolean {
        return true
    }

    override fun getTitle(): String {
        return ""
    }
}
