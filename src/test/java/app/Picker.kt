package app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Answers the storage request of [activity] as a user who grants it, then the image picker that it
 * starts with a [width] by [height] magenta PNG of the user's, as the gallery does, and runs the
 * main looper until [done] holds (the picker works on a thread).
 */
fun pickImage(activity: Activity, width: Int = 60, height: Int = 120, done: () -> Boolean) {
    // nanoTime in the name keeps repeated picks in one test from sharing a file.
    val file = File(activity.cacheDir, "picked-${System.nanoTime()}.png")
    file.outputStream().use { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.MAGENTA) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
    // Granting at the app level means a permission check after the result also passes.
    shadowOf(activity.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    grantAsked(activity)
    // The activity must already have started the picker for a result. Otherwise request is null
    // and this throws.
    val request = shadowOf(activity).nextStartedActivityForResult
    shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    waitFor(done)
}

/** Answers the last permission request of [activity] as a user who grants all of it. */
fun grantAsked(activity: Activity) {
    // An all-zero IntArray means PERMISSION_GRANTED (0) for every permission asked.
    shadowOf(activity).lastRequestedPermission?.let { activity.onRequestPermissionsResult(it.requestCode, it.requestedPermissions, IntArray(it.requestedPermissions.size)) }
}

/** Runs the main looper until [done] holds or five seconds have passed, for work done on other threads. */
fun waitFor(done: () -> Boolean) {
    repeat(100) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        // 100 rounds of 50 ms give the five seconds. On timeout this returns quietly, and the
        // caller's own assertion reports the failure.
        Thread.sleep(50)
    }
}
