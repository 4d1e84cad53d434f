package com.ss.berris.configs

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import com.hack.launcher.beth.R
import com.ss.berris.saas.LCFile
import com.ss.berris.saas.LCObject
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.saas.ISucceedCallback
import org.json.JSONObject
import java.io.ByteArrayOutputStream

/**
 * Uploads the current setup of the launcher named by the bundle's "package" as a theme of the
 * cloud store: its screenshots and wallpaper as files, then a record of the themes table ("Theme2",
 * or "Theme2Test" for the test server) that the store lists.
 */
class ThemeUploader(private val activity: Activity, bundle: Bundle, private val isTestServer: Boolean, private val minVersion: Int) {

    private val pkg = bundle.getString("package") ?: activity.packageName

    fun toJpegBytes(bitmap: Bitmap): ByteArray {
        val out = ByteArrayOutputStream()
        // JPEG quality is 85 out of 100.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out)
        return out.toByteArray()
    }

    fun uploadFile(message: String, name: String, data: ByteArray, then: (String) -> Unit) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        val file = LCFile()
        file.setup(name, data)
        file.save(object : ISucceedCallback {
            override fun onSucceed(url: String?) {
                // then gets file.url, not the url passed to onSucceed.
                then(file.url)
            }

            override fun onFail(reason: String?) {
                // On failure then is never called, so the steps chained after this upload do not
                // run.
                Toast.makeText(activity, "Failed: $reason", Toast.LENGTH_LONG).show()
            }
        }, null)
    }

    fun uploadScreenshot(bitmap: Bitmap, then: (String) -> Unit) {
        uploadFile(activity.getString(R.string.theme_screenshot_uploading), "screenshots/" + System.currentTimeMillis() + ".jpg",
                toJpegBytes(bitmap), then)
    }

    /**
     * Uploads a half-size copy of the uploaded image at url, for the store's list.
     */
    fun uploadCompressedScreenshot(url: String, then: (String) -> Unit) {
        // The path of url is read as a local file.
        val bitmap = BitmapFactory.decodeFile(Uri.parse(url).path)
        // Each side is halved with filtering, so 1080x1920 becomes 540x960.
        val small = Bitmap.createScaledBitmap(bitmap, bitmap.width / 2, bitmap.height / 2, true)
        uploadFile(activity.getString(R.string.theme_screenshot_uploading), "sm/" + System.currentTimeMillis() + ".jpg",
                toJpegBytes(small), then)
    }

    /**
     * The theme's JSON: its wallpaper and every setting of the launcher.
     */
    fun buildConfigsJson(wallpaper: String): String {
        val json = JSONObject()
        json.put("wallpaper", wallpaper)
        // This covers every setting of pkg, not only the theme keys ThemeConfigurator writes.
        json.put("configs", JSONObject(InternalConfigs(activity, pkg).all))
        return json.toString()
    }

    fun uploadThemeConfig(configs: String, preview: String, image: String) {
        val theme = LCObject()
        theme.name = if (isTestServer) "Theme2Test" else "Theme2"
        // cId is the upload time in whole seconds, so 1700000000123 ms gives 1700000000.
        theme.put("cId", System.currentTimeMillis().div(1000).toInt())
        theme.put("cPreview", preview)
        theme.put("cImage", image)
        theme.put("cConfigs", configs)
        theme.put("cPackageName", pkg)
        theme.put("cSubPackage", "")
        theme.put("minVersion", minVersion)
        theme.save(object : ISucceedCallback {
            override fun onSucceed(id: String?) {
                Toast.makeText(activity, R.string.theme_uploaded, Toast.LENGTH_LONG).show()
                // The activity finishes only after the record is saved. A failure leaves it open.
                activity.finish()
            }

            override fun onFail(reason: String?) {
                Toast.makeText(activity, "Failed: $reason", Toast.LENGTH_LONG).show()
            }
        })
    }
}
