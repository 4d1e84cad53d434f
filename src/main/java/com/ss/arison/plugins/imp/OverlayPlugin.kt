/*
 * Abstract status plugin that answers a memory warning with an overlay. The overlay plays terminal
 * text and then reveals a blinking button. A tap anywhere on the overlay reports
 * onInsufficientMemoryClicked(true). updateMemoryPercent with resume stops the blink and hides the
 * overlay. Subclasses must supply content containing these view ids.
 */
package com.ss.arison.plugins.imp

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import com.ss.aris.open.console.Console
import com.ss.arison.R
import com.ss.arison.plugins.AbsStatusPlugin
import com.ss.views.TerminalConsoleView

abstract class OverlayPlugin(context: Context, console: Console, group: ViewGroup?) :
		AbsStatusPlugin(context, console, group) {

	override fun showMemoryWarning() {
		val overlayView = contentView.findViewById<View>(R.id.button_insufficient_memory)
		overlayView.visibility = View.VISIBLE
		val terminalConsoleView = overlayView.findViewById<TerminalConsoleView>(R.id.terminalConsoleView)
		// Once the terminal text has played, reveal the button and let it blink
		terminalConsoleView.play(true) {
			overlayView.findViewById<View>(R.id.button).visibility = View.VISIBLE
			val alphaAnimation = AlphaAnimation(1f, 0f)
			alphaAnimation.interpolator = AccelerateInterpolator()
			alphaAnimation.duration = 500L
			alphaAnimation.repeatMode = Animation.REVERSE
			alphaAnimation.repeatCount = Animation.INFINITE
			overlayView.findViewById<View>(R.id.bling).startAnimation(alphaAnimation)
		}
		// The whole overlay, not just the button, is the click target.
		overlayView.setOnClickListener {
			onInsufficientMemoryClicked(true)
		}
	}

	/**
	 * The percent is not displayed here; a call without resume does nothing.
	 */
	override fun updateMemoryPercent(percent: Int, resume: Boolean) {
		if (resume) {
			contentView.findViewById<View>(R.id.bling).clearAnimation()
			val overlayView = contentView.findViewById<View>(R.id.button_insufficient_memory)
			overlayView.visibility = View.GONE
		}
	}

	override fun isAlwaysShown(): Boolean {
		return true
	}
}
