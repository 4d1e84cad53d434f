/*
 * Forwards the intent from a successful activity result to the ImagePicker, which then reports the
 * chosen images to its callback; cancelled results and null data are dropped.
 */
package com.ss.arison.plugins.imp

import android.app.Activity
import android.content.Intent
import com.kbeanie.multipicker.api.ImagePicker
import com.ss.aris.open.console.impl.ResultCallback

internal class ImageResultCallback(private val picker: ImagePicker) : ResultCallback {
    override fun onActivityResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                picker.submit(data)
            }
        }
    }
}
