/*
 * Builds the start intent from system properties, then idles the main looper in 100 ms steps.
 * Whenever the top activity or the application starts an activity of this package, that activity
 * is built and becomes the new top. At the end it dumps the shown texts and PNG snapshots of the
 * top window and of each dialog still showing.
 */
package app

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.io.FileOutputStream

/**
 * Starts the app under Robolectric (see README): the launcher activity, or -Dstart=<class> with
 * -Dextras=name=value,... (numbers go in as ints); follows the activities it starts, runs the main
 * looper for -Dseconds (3), prints the visible texts of the top activity and its dialogs and writes
 * target/screen.png (and target/dialog-N.png). Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRunner {
    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        // An empty start property counts as unset. Without it the launcher intent is used, and !!
        // fails if the package declares no launcher activity.
        val intent = System.getProperty("start")?.takeIf { it.isNotEmpty() }?.let { Intent().setClassName(app, it) }
            ?: app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Items without '=' are dropped. limit = 2 keeps any later '=' in the value, so a=b=c
        // gives key a and value b=c.
        System.getProperty("extras")?.split(",")?.filter { it.contains("=") }?.forEach {
            val (k, v) = it.split("=", limit = 2)
            // A value that parses as an int goes in as an Int extra: n=5 gives Int 5, while n=5x
            // stays the String "5x".
            v.toIntOrNull()?.let { n -> intent.putExtra(k, n) } ?: intent.putExtra(k, v)
        }
        var top = start(intent)
        val seconds = (System.getProperty("seconds") ?: "3").toInt()
        // Ten 100 ms idle steps per second, so the default of 3 seconds gives 30 steps.
        repeat(seconds * 10) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
            // Activities started by the top activity are checked first, then those started through
            // the application context.
            val next = shadowOf(top.get()).nextStartedActivity ?: shadowOf(app).nextStartedActivity
            // Only this package's own activities are followed; intents to other packages or with
            // no component are ignored.
            if (next != null && next.component?.packageName == app.packageName) {
                println("started: ${next.component?.className} ${next.extras ?: ""}")
                top = start(next)
            }
        }
        val activity = top.get()
        println("top activity: ${activity.javaClass.name}${if (activity.isFinishing) " (finishing)" else ""}")
        printTexts(activity.window.decorView, "  ")
        shot(activity.window.decorView, File("target/screen.png"))
        // Only dialogs still showing are dumped, and the file index counts those alone, not every
        // dialog ever shown.
        ShadowDialog.getShownDialogs().filter(Dialog::isShowing).forEachIndexed { i, d ->
            println("dialog $i: ${d.javaClass.name}")
            printTexts(d.window!!.decorView, "  ")
            shot(d.window!!.decorView, File("target/dialog-$i.png"))
        }
    }

    /**
     * The intent must name its component class, or !! throws. setup() takes the activity through
     * create, start, postCreate, resume and visible.
     */
    private fun start(intent: Intent): ActivityController<Activity> {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup()
    }

    private fun printTexts(view: View, indent: String) {
        // Hidden views and all their children are skipped, since isShown is false unless every
        // ancestor is visible too.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("$indent${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i), indent)
    }

    private fun shot(view: View, file: File) {
        // Each side is clamped to at least 1 because createBitmap rejects a zero size, which a
        // view that was never laid out would give.
        val bmp = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bmp))
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist.
        FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: $file (${bmp.width}x${bmp.height})")
    }
}
