/*
 * Lets the user set the launcher wallpaper through an external wallpaper app, the system chooser,
 * a gallery image or a solid colour. showWallpaperChooser chooses which dialog to show. The
 * gallery path first asks for storage permissions and picks an image only when both are granted,
 * with the picker's result routed back through onActivityResult. The chosen image URI or colour
 * value is saved in AppPrefs under currentPkg and announced with an InitTextEvent. onCreate must
 * run before any of this because it initialises the lateinit prefs, package name and picker.
 */
package com.ss.berris.configs

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import com.flask.colorpicker.builder.ColorPickerClickListener
import com.flask.colorpicker.builder.ColorPickerDialogBuilder
import com.hack.launcher.beth.R
import com.kbeanie.multipicker.api.entity.ChosenImage
import com.ss.aris.open.console.functionality.ISelectWallpaper
import com.ss.arison.events.InitTextEvent
import com.ss.berris.analytics.Analytics
import com.ss.berris.home.BaseHome
import com.ss.berris.home.BaseHomeContextWrapper
import com.ss.berris.impl.AppPrefs
import com.ss.berris.launcher.ShareHelper
import com.ss.common.base.BaseActivity
import org.greenrobot.eventbus.EventBus
import promo.SocialLinks
import promo.StartupHelper
import analytics.RemoteConfigManager
import com.kbeanie.multipicker.api.ImagePicker
import com.kbeanie.multipicker.api.Picker
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback

open class WallpaperActivity : BaseActivity(), ISelectWallpaper {
    private val permissionRequestCode = 1203

    /**
     * Set to this app's own package name; the wallpaper value is stored under this key.
     */
    lateinit var currentPkg: String
    lateinit var bPref: AppPrefs
    lateinit var imagePicker: ImagePicker

    private fun launchWallpaperChooser() {
        startActivity(Intent.createChooser(Intent(Intent.ACTION_SET_WALLPAPER), "Select Wallpaper"))
    }

    private fun pickFromGallery() {
        imagePicker.setImagePickerCallback(object : ImagePickerCallback {
            override fun onImagesChosen(list: MutableList<ChosenImage>?) {
                // A null or empty result is ignored, and only the first chosen image is used.
                if (list.isNullOrEmpty()) return
                val path = list[0].originalPath
                if (path != null && path.isNotEmpty()) {
                    var realPath = path
                    if (!realPath.contains("://"))
                        realPath = "file://$realPath"

                    bPref.setPackageValue(currentPkg, realPath)
                    EventBus.getDefault().post(InitTextEvent(realPath))
                }
            }

            override fun onError(s: String?) {

            }
        })
        imagePicker.pickImage()
    }

    private fun showColorPicker() {
        // The stored value is read as a colour int. A missing value or an image URI fails to parse
        // and falls back to -1, which is 0xFFFFFFFF, opaque white.
        val color = try {
            Integer.parseInt(bPref.getPackageValue(currentPkg))
        } catch (e: Exception) {
            -1
        }

        try {
            val builder = ColorPickerDialogBuilder.with(this)
            builder.initialColor(color)
            // `which` holds the chosen colour int. It is saved as a decimal string so the next
            // call can parse it back; for example, opaque black is saved as "-16777216".
            builder.setPositiveButton(R.string.ok, ColorPickerClickListener { di, which, _ ->
                bPref.setPackageValue(currentPkg, "" + which)

                EventBus.getDefault().post(InitTextEvent("" + which))

                di.dismiss()
            })

            builder.build().show()
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, "Failed", Toast.LENGTH_SHORT).show()
        }
    }

    private fun requestStoragePermission() {
        // Asks for both storage permissions at once; onRequestPermissionsResult continues only if
        // both are granted.
        ActivityCompat.requestPermissions(this
                , arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                , permissionRequestCode)
    }

    fun showWallpaperChooser() {
        // When a wallpaper app is allowed and remote config names its package, a dialog offers
        // that app or the system chooser. If the name is empty, the system chooser opens directly.
        if(StartupHelper.helper.canUseWallpaperApp()){
            Analytics.track(this, "wpp", "select")
            val pkg = RemoteConfigManager().getString(RemoteConfigManager.wppAppPkgNameKey)
            if(pkg.isNotEmpty()){
                Analytics.track(this, "wpp", "show_dialog")
                val dialog = Dialog(this, R.style.MGDialog)
                dialog.setContentView(R.layout.dialog_select_wallpaper_app)
                dialog.show()
                dialog.findViewById<View>(R.id.btn_use_wpp_app).setOnClickListener {
                    // If launching the package fails for any reason, its store link is shared
                    // instead. The dialog is dismissed in both cases.
                    try {
                        val launchIntent = packageManager.getLaunchIntentForPackage(pkg)
                        startActivity(launchIntent);
                        Analytics.track(this, "wpp", "start_soup")
                    }catch (e:Exception){
                        //goto url
                        val url = SocialLinks.buildStoreUrl(this, pkg)
                        ShareHelper.shareText(this, url)
                        Analytics.track(this, "wpp", "go_soup_url")
                    }
                    dialog.dismiss()
                }
                dialog.findViewById<View>(R.id.btn_use_system_app).setOnClickListener {
                    Analytics.track(this, "wpp", "go_system")
                    launchWallpaperChooser()
                    dialog.dismiss()
                }
            }else{
                launchWallpaperChooser()
            }
        }else{
            // BaseHome instances build the dialog through BaseHomeContextWrapper; any other
            // activity uses itself with the MGDialog style.
            val builder = if (this is BaseHome) AlertDialog.Builder(BaseHomeContextWrapper(this, R.style.MGDialog)) else AlertDialog.Builder(this, R.style.MGDialog)
            builder.setView(R.layout.dialog_choose_wallpaper)
            val dialog = builder.show()

            // The safe calls skip a button that the dialog layout does not contain.
            dialog.findViewById<View>(R.id.btn_from_file)?.setOnClickListener {
                requestStoragePermission()
                dialog.dismiss()
            }

            dialog.findViewById<View>(R.id.btn_from_plate)?.setOnClickListener {
                showColorPicker()
                dialog.dismiss()
            }

            dialog.findViewById<View>(R.id.btn_dismiss)?.setOnClickListener(DismissClickListener(dialog))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results of the picker's gallery request are handed to the image picker so it can deliver the
        // chosen images.
        if (requestCode == Picker.PICK_IMAGE_DEVICE) {
            imagePicker.submit(data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        bPref = AppPrefs(this)
        currentPkg = packageName

        imagePicker = ImagePicker(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Continues only when exactly two results come back and both are granted; denying either
        // permission does nothing.
        if (requestCode == permissionRequestCode && grantResults.size == 2
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            pickFromGallery()
        }
    }

    /**
     * The ISelectWallpaper entry point opens the same chooser as the menu.
     */
    override fun selectWallpaper() {
        showWallpaperChooser()
    }
}
