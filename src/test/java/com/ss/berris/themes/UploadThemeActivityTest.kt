/*
 * Runs the theme upload path end to end under native graphics, so bitmaps hold real pixels whose
 * colour can be checked. The test writes a cyan wallpaper file, points the app's package value at
 * it, and sets a store campaign whose button opens the upload screen. It then follows btn_start
 * through three steps: pick a screenshot, compress it, upload. The result is read from the cloud
 * table Theme2Test. The image, preview and wallpaper paths stored there must point at files that
 * exist.
 */
package com.ss.berris.themes

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.RemoteValues
import app.pickImage
import app.waitFor
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable
import com.hack.launcher.beth.R
import com.ss.berris.impl.AppPrefs
import com.ss.berris.saas.CloudTestSupport
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UploadThemeActivityTest {

    /**
     * Reads the centre pixel of the bitmap the view holds, whether a Glide or a platform drawable;
     * any other drawable gives false.
     */
    private fun shows(view: ImageView, color: Int) = view.drawable.let { (it as? GlideBitmapDrawable)?.bitmap ?: (it as? BitmapDrawable)?.bitmap }
            ?.run { getPixel(width / 2, height / 2) } == color

    @After
    fun tearDown() = RemoteValues.clear()

    // From the store's upload campaign, a user with a wallpaper of their own picks a
    // screenshot, compresses it and uploads the theme: the screenshots and the wallpaper become
    // files of the cloud store, and the theme a record of its test table.
    @Test
    fun aPickedScreenshotIsCompressedAndUploadedAsATheme() {
        val context = RuntimeEnvironment.getApplication()
        val wallpaper = File(context.cacheDir, "wallpaper.png")
        // A 40 by 80 bitmap filled cyan gives a known colour for the original-wallpaper view to
        // show.
        wallpaper.outputStream().use { Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.CYAN) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The wallpaper is stored as a file URI under the app's own package name.
        AppPrefs(context).setPackageValue(context.packageName, "file://" + wallpaper.path)
        // The single campaign's url is what its call-to-action opens, and the next started
        // activity is built as the upload screen.
        RemoteValues.set("campaign_store", """[{"id":"up","title":"Share your theme","content":"c","banner":"drawable://campaign_placeholder",
            "cta":"Upload","url":"terminal://upload","interval":0,"maxTries":3}]""")
        val store = StoreTestSupport.openStore()
        store.findViewById<View>(R.id.campaign_cta).performClick()
        // The call-to-action's intent is taken from the store activity and used to build
        // UploadThemeActivity.
        val activity = Robolectric.buildActivity(UploadThemeActivity::class.java, shadowOf(store).nextStartedActivity).setup().visible().get()
        assertEquals("TEST SERVER", activity.findViewById<TextView>(R.id.titleTv).text.toString())
        assertEquals("MIN VERSION: 340", activity.findViewById<TextView>(R.id.versionTv).text.toString())
        val original = activity.findViewById<ImageView>(R.id.wallpaper_original)
        // The image loads asynchronously, so waitFor polls for the cyan centre pixel, and the
        // assert repeats the check in case the wait ended without it.
        waitFor { shows(original, Color.CYAN) }
        assertTrue(shows(original, Color.CYAN))

        val start = activity.findViewById<TextView>(R.id.btn_start)
        start.performClick()
        val screenshot = activity.findViewById<ImageView>(R.id.screenshot)
        // The button moves on to its compress label only after a screenshot has been picked and
        // shows magenta.
        pickImage(activity, 557, 1124) { shows(screenshot, Color.MAGENTA) }
        assertEquals("COMPRESS IMAGE", start.text.toString())

        start.performClick()
        assertEquals("UPLOAD", start.text.toString())
        // waitFor polls until the button is enabled again, so the upload tap is not made too
        // early.
        waitFor { start.isEnabled }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.text_image_compressed).visibility)
        start.performClick()

        // single() requires exactly one record in the test table after the upload.
        val theme = CloudTestSupport.find(CloudTestSupport.query("Theme2Test")).single()
        assertTrue(File(theme.getString("cImage").removePrefix("file://")).exists())
        assertTrue(File(theme.getString("cPreview").removePrefix("file://")).exists())
        // 340 matches the "MIN VERSION: 340" shown on the screen earlier.
        assertEquals(340, theme.getInt("minVersion"))
        val uploadedWallpaper = JSONObject(theme.getString("cConfigs")).getString("wallpaper")
        // The wallpaper path is the assert message, so a failure shows which file was missing.
        assertTrue(uploadedWallpaper, File(uploadedWallpaper.removePrefix("file://")).exists())
        assertTrue(activity.isFinishing)
    }
}
