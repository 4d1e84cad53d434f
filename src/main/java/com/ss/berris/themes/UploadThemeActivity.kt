/*
 * Turns the current launcher setup into an uploaded theme. It works out the minimum app version
 * the setup needs, lets the user pick a screenshot, uploads that screenshot in stages, and then
 * uploads the wallpaper and the config JSON. Control runs through one button whose label and click
 * handler are replaced at each stage: first it requests storage permissions, and a grant opens the
 * image picker; after a pick it becomes COMPRESS IMAGE, then UPLOAD. ThemeUploader does the
 * network work and is built in onCreate from the intent extras, the server choice and the minimum
 * version.
 */
package com.ss.berris.themes

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import app.namecard.BitmapScaler
import app.namecard.res.ViewIds
import com.hack.launcher.beth.R
import com.kbeanie.multipicker.api.ImagePicker
import com.kbeanie.multipicker.api.Picker
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback
import com.kbeanie.multipicker.api.entity.ChosenImage
import com.ss.berris.configs.ThemeUploader
import com.ss.berris.impl.AppPrefs
import com.ss.common.WrapImageLoader
import com.ss.common.base.BaseActivity
import com.ss.common.base.SystemBars
import indi.shinado.piping.config.InternalConfigs
import promo.StartupHelper

class UploadThemeActivity : BaseActivity() {

    /**
     * Set in onCreate and used by the picker and upload callbacks.
     */
    private lateinit var themeUploadHelper: ThemeUploader
    private var isTestServer = false
    private lateinit var imagePicker: ImagePicker

    /**
     * Draws the view at its current laid-out size. A view with zero width or height makes
     * createBitmap throw.
     */
    fun captureView(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    /**
     * The picker then reports back through onImagesChosen or onError.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Only the picker's gallery request is forwarded to the picker.
        if (requestCode == Picker.PICK_IMAGE_DEVICE)
            imagePicker.submit(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemBars.setup(this)
        setContentView(R.layout.fragment_upload_themes)

        val configs = InternalConfigs(this)

        // The base version is 340, or 342 when the side-folder setting differs from its resource
        // default. Each later check overwrites the value rather than taking a maximum, so the last
        // matching rule wins: resultView 3 with consoleStyle 2 gives 430, and consoleStyle 3 gives
        // 436 in any case.
        var minVersion = if (configs.isSideFolderEnabled() != resources.getBoolean(R.bool.df_isSideFolderEnabled)) {
            342
        } else {
            340
        }
        val startUpItems = configs.startUpItems
        if (startUpItems.length > 0)
            minVersion = 344
        if (configs.resultView >= 3)
            minVersion = 430
        if (configs.consoleStyle >= 3)
            minVersion = 436
        // The startup-items version can only raise the result; for example, 500 replaces 436,
        // while 300 leaves it unchanged.
        val startupMinVersion = StartupHelper.MinVersionResolver.getMinVersion(this, startUpItems)
        if (startupMinVersion > minVersion) {
            minVersion = startupMinVersion
        }

        // If the extra is missing, the test server is used.
        isTestServer = intent.getBooleanExtra("isTestServer", true)


        val titleTV = findViewById<TextView>(ViewIds.titleTv)
        titleTV.text = if (isTestServer) "TEST SERVER" else "PRODUCTION"
        val versionTV = findViewById<TextView>(ViewIds.versionTv)
        versionTV.text = "MIN VERSION: $minVersion"

        val prefs = AppPrefs(this)
        val wallpaperPath = prefs.getPackageValue(packageName)

        // The activity requires extras; without them, the !! throws.
        val bundle = intent.extras!!
        themeUploadHelper = ThemeUploader(this, bundle, isTestServer, minVersion)

        // Both image views get the same wallpaper, and the checkbox later decides which one is
        // captured.
        if (wallpaperPath.startsWith("file://")) {
            WrapImageLoader.getInstance().displayImage(wallpaperPath, findViewById(R.id.wallpaper))
            WrapImageLoader.getInstance().displayImage(wallpaperPath, findViewById(R.id.wallpaper_original))
        }

        imagePicker = ImagePicker(this)
        imagePicker.shouldGenerateMetadata(false)
        imagePicker.shouldGenerateThumbnails(false)
        imagePicker.setImagePickerCallback(object : ImagePickerCallback {
            override fun onImagesChosen(list: List<ChosenImage>?) {
                // Only the first chosen image is used.
                if (list == null || list.isEmpty()) return

                var screenshotPath: String? = list[0].originalPath
                if (screenshotPath != null && screenshotPath.isNotEmpty()) {
                    val imgPath = if (screenshotPath.contains("://")) screenshotPath else "file://$screenshotPath"
                    WrapImageLoader.getInstance().loadImage(imgPath, object : WrapImageLoader.OnImageLoadCallback {
                        override fun onImageLoaded(bitmap: Bitmap?) {
                            if (bitmap == null) return

                            // Compares the screenshot's height/width to 1124/557 (about 2.018). A
                            // 1080x2400 shot gives 2.222 - 2.018 = 0.204 and a 1080x1920 one
                            // -0.240, both more than 0.06 off, so they are scaled to 557x1124;
                            // closer ratios are used unscaled.
                            val diff = bitmap.height.toFloat() / bitmap.width - 1124f / 557f
                            log("diff: $diff")

                            Toast.makeText(this@UploadThemeActivity, "Ratio diff: $diff", Toast.LENGTH_LONG).show()

                            val scaled = if (Math.abs(diff) > 0.06f) {
                                BitmapScaler.scale(bitmap, 557, 1124, 0.0f, 0.0f, 0)
                            } else bitmap

                            val screenshotView = findViewById<ImageView>(ViewIds.screenshot)
                            screenshotView.setImageBitmap(scaled)
                        }

                        override fun onFailed() {}
                    })

                    // This replaces the permission-request handler, so another tap compresses the
                    // image instead of picking again.
                    findViewById<TextView>(ViewIds.btn_start).text = "COMPRESS IMAGE"
                    findViewById<TextView>(ViewIds.btn_start).setOnClickListener {
                        val screenshotTiled = findViewById<RelativeLayout>(ViewIds.screenshot_group)
                        // Captures the whole screenshot group, including anything drawn over the
                        // screenshot.
                        val screen = captureView(screenshotTiled)

                        // The first upload returns the url that is shown in the phone view. The
                        // button stays disabled until that image has loaded.
                        themeUploadHelper.uploadScreenshot(screen) {url ->
                            log("tinify: $url")

                            findViewById<TextView>(ViewIds.btn_start).text = "UPLOAD"
                            findViewById<TextView>(ViewIds.btn_start).isEnabled = false


                            findViewById<ImageView>(ViewIds.screenshot).visibility = View.GONE
                            WrapImageLoader.getInstance().displayImage(url,findViewById<ImageView>(ViewIds.phone), object : WrapImageLoader.OnImageLoadCallback{
                                override fun onImageLoaded(bitmap: Bitmap?) {
                                    if (bitmap == null) return

                                    val compressedText = findViewById<TextView>(ViewIds.text_image_compressed)
                                    compressedText.visibility = View.VISIBLE

                                    findViewById<TextView>(ViewIds.btn_start).isEnabled = true
                                    findViewById<TextView>(ViewIds.btn_start).setOnClickListener{
                                        // Halves each side before the second upload; for example,
                                        // 1080x2160 becomes 540x1080.
                                        val scaled = Bitmap.createScaledBitmap(
                                                bitmap, bitmap.width / 2, bitmap.height / 2, true
                                        )


                                        // The two uploads are chained: the half-size upload gives
                                        // imgUrl, and the compressed upload of that gives
                                        // smImgUrl. uploadThemeConfig receives smImgUrl together
                                        // with the first url.
                                        themeUploadHelper.uploadScreenshot(scaled) { imgUrl ->
                                            themeUploadHelper.uploadCompressedScreenshot(imgUrl) {smImgUrl ->

                                                if (wallpaperPath.startsWith("file://")) {
                                                    val cb = findViewById<CheckBox>(ViewIds.cb_ues_original_wpp)

                                                    // A checked box captures the original wallpaper
                                                    // view, and an unchecked one captures the other
                                                    // view.
                                                    val desktopTiled = findViewById<View>(if (cb.isChecked) R.id.wallpaper_original else R.id.wallpaper)
                                                    // The file name is made unique by the current time
                                                    // in milliseconds under wpp/. The config is uploaded
                                                    // only after the wallpaper url comes back.
                                                    themeUploadHelper.uploadFile(getString(R.string.theme_wallpaper_uploading),"wpp/" + System.currentTimeMillis() + ".jpg",  themeUploadHelper.toJpegBytes(captureView(desktopTiled))) { wallpaperUrl ->
                                                        themeUploadHelper.uploadThemeConfig(themeUploadHelper.buildConfigsJson(wallpaperUrl), smImgUrl,url)
                                                    }
                                                } else {
                                                    themeUploadHelper.uploadThemeConfig(themeUploadHelper.buildConfigsJson(wallpaperPath), smImgUrl,url)
                                                }
                                            }
                                        }
                                    }
                                }

                                override fun onFailed() {}
                            })
                        }

                    }
                }
            }

            override fun onError(message: String?) {

            }
        })

        // This is the first handler: picking starts only after the request with code 1028 is
        // answered.
        findViewById<TextView>(ViewIds.btn_start).setOnClickListener{
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,  Manifest.permission.WRITE_EXTERNAL_STORAGE), 1028)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        var granted = true
        for (result in grantResults) {
            granted = granted and (result == PackageManager.PERMISSION_GRANTED)
        }
        if (!granted || requestCode != 1028 || !granted)
            return
        // The chosen image comes back through onActivityResult and then onImagesChosen.
        imagePicker.pickImage()
    }
}
