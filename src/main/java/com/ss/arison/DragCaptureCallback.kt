package com.ss.arison

import android.view.View
import androidx.customview.widget.ViewDragHelper

class DragCaptureCallback : ViewDragHelper.Callback() {
    // every child view may be dragged
    override fun tryCaptureView(child: View, pointerId: Int): Boolean {
        return true
    }
}
