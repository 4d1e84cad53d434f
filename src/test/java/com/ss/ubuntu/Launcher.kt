package com.ss.ubuntu

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.hack.launcher.beth.R
import app.grantAsked
import com.ss.berris.home.Home
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The user's steps in Home with the Ubuntu launcher inside, started as the launcher activity starts it. */
fun startHome(): Home = startHomeController().get()

/** Home started as startHome starts it, with its controller for steps such as a new intent. */
fun startHomeController(): ActivityController<Home> {
    // The "flag" extra of 0 matches the launcher activity's start; the 8 seconds let Home's
    // delayed startup work run.
    val controller = Robolectric.buildActivity(Home::class.java, Intent().putExtra("flag", 0)).setup()
    idle(8)
    return controller
}

/**
 * Advances the main looper's clock by the given seconds and runs every task that falls due.
 */
fun idle(seconds: Long) = ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS)

fun launcher(home: Home) = home.remotePlugin as UbuntuHome

fun windows(home: Home): ViewGroup = home.findViewById(R.id.new_window_place_holder)

/**
 * Depth-first, each view before its children, in child order.
 */
fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

fun texts(v: View) = views(v).filterIsInstance<TextView>().map { it.text.toString() }

fun findEditText(v: View) = views(v).firstOrNull { it is EditText } as EditText?

/** Types [text] in the terminal window (opening it first) and shows the results. */
fun type(home: Home, text: String) {
    // The terminal opens only when no window holds an edit text yet.
    if (findEditText(windows(home)) == null) home.findViewById<View>(R.id.btn_terminal).performClick()
    idle(1)
    findEditText(windows(home))!!.setText(text)
    idle(1)
}

/** Types [text], taps the result labelled [choice], grants what it asks for; gives the newest window. */
fun run(home: Home, text: String, choice: String): View {
    type(home, text)
    // Results are told apart from other labels by a non-null tag; first() throws if no result has
    // that label.
    views(windows(home)).first { it is TextView && it.tag != null && it.text.toString() == choice }.performClick()
    grantAsked(home)
    idle(1)
    // The newest window is the last child of the placeholder.
    return windows(home).run { getChildAt(childCount - 1) }
}

/** Lays [list] out 600 by 900 so its rows are there to read and tap. */
fun layOut(list: View) {
    // EXACTLY specs fix the size whatever the layout params say, so the list binds rows to fill
    // 600 by 900.
    list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 600, 900)
}

/** Taps row [i] of a laid-out list, as a finger does. */
fun tap(list: ViewGroup, i: Int) {
    val row = list.getChildAt(i)
    // The row's centre in the list's coordinates, where the touch events are dispatched.
    val x = (row.left + row.right) / 2f
    val y = (row.top + row.bottom) / 2f
    list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
    // The up comes 50 ms after the down, too soon to count as a long press.
    list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0))
    idle(1)
}

/** The next activity Home or the app was asked to start. */
fun started(home: Home): Intent? = shadowOf(home).nextStartedActivity ?: shadowOf(home.application).nextStartedActivity
