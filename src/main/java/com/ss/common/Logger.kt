package com.ss.common

import android.util.Log

object Logger {
    @JvmStatic
    fun d(tag: String, msg: String?) {
        Log.d(tag, msg.toString())
    }
}
