package com.ss.arison.folder

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * The grid of a folder shown in a window (e.g. the plugins folder).
 */
class FolderOverlayView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs)
