package com.ss.common.base

import android.content.Intent
import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.ss.common.Logger

/**
 * Base of the app's screens: logging, and permission and activity results handed to callbacks.
 */
open class BaseActivity : AppCompatActivity() {

    interface PermissionCallback {
        fun onPermissionResult(permissionGranted: Boolean, willNeverAsk: Boolean)
    }

    interface ActivityResultCallback {
        fun onActivityResult(resultCode: Int, data: Intent?)
    }

    private val permissionCallbacks = HashMap<Int, PermissionCallback>()
    private val resultCallbacks = HashMap<Int, ActivityResultCallback>()
    private var nextRequestCode = 1

    protected fun log(msg: String?) {
        Logger.d(javaClass.simpleName, msg ?: "null")
    }

    fun askPermissions(permissions: Array<String>, callback: PermissionCallback) {
        if (permissions.all { checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }) {
            callback.onPermissionResult(true, false)
            return
        }
        val requestCode = nextRequestCode++
        permissionCallbacks[requestCode] = callback
        requestPermissions(permissions, requestCode)
    }

    fun startForResult(intent: Intent, callback: ActivityResultCallback) {
        val requestCode = nextRequestCode++
        resultCallbacks[requestCode] = callback
        startActivityForResult(intent, requestCode)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val callback = permissionCallbacks.remove(requestCode) ?: return
        val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        val willNeverAsk = !granted && permissions.any { !ActivityCompat.shouldShowRequestPermissionRationale(this, it) }
        callback.onPermissionResult(granted, willNeverAsk)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        resultCallbacks.remove(requestCode)?.onActivityResult(resultCode, data)
    }
}
