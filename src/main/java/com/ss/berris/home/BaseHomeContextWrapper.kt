/*
 * Applies a theme around the home screen, yet serves resources from home's getSuperResources call
 * instead of the themed context's own.
 */
package com.ss.berris.home

import android.content.res.Resources
import android.view.ContextThemeWrapper

internal class BaseHomeContextWrapper(private val home: BaseHome, theme: Int) : ContextThemeWrapper(home, theme) {

    override fun getResources(): Resources {
        return home.getSuperResources()
    }
}
