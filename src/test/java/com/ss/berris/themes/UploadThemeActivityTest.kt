package com.ss.berris.themes

import android.content.Intent
import android.widget.TextView
import com.hack.launcher.beth.R
import com.ss.berris.configs.ThemeUploader
import com.ss.berris.saas.CloudTestSupport
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UploadThemeActivityTest {

    @Test
    fun theUploadScreenShowsItsServerAndVersionAndTheUploaderSavesTheTheme() {
        val context = RuntimeEnvironment.getApplication()
        val intent = Intent(context, UploadThemeActivity::class.java)
                .putExtra("package", context.packageName).putExtra("isTestServer", false)
        val activity = Robolectric.buildActivity(UploadThemeActivity::class.java, intent).setup().get()
        assertEquals("PRODUCTION", activity.findViewById<TextView>(R.id.titleTv).text.toString())
        assertEquals("MIN VERSION: 340", activity.findViewById<TextView>(R.id.versionTv).text.toString())

        val uploader = ThemeUploader(activity, intent.extras!!, false, 340)
        var preview = ""
        uploader.uploadFile("", "sm/p.jpg", byteArrayOf(1, 2, 3)) { preview = it }
        uploader.uploadThemeConfig(uploader.buildConfigsJson("file://w.jpg"), preview, "file://i.jpg")

        val theme = CloudTestSupport.find(CloudTestSupport.query("Theme2")).single()
        assertEquals(preview, theme.getString("cPreview"))
        assertEquals(340, theme.getInt("minVersion"))
        assertEquals("file://w.jpg", JSONObject(theme.getString("cConfigs")).getString("wallpaper"))
        assertTrue(activity.isFinishing)
    }
}
