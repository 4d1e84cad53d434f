package com.ss.common.ads

import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 * An ad shown inside the app's own views (banner or native): init with an ad unit, load, and once
 * the listener hears onLoaded, createView gives the view to add.
 */
interface BannerAd {

    fun init(context: Context, id: String)

    fun setListener(listener: BannerAdListener?)

    fun load()

    fun createView(context: Context, parent: ViewGroup?, index: Int, onImpression: () -> Unit): View

    fun bindView(view: View, index: Int)

    fun destroy()

    interface BannerAdListener {
        fun onLoaded(ad: BannerAd) {}

        fun onError(ad: BannerAd, error: String?) {}
    }
}
