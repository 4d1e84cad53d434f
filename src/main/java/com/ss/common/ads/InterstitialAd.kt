package com.ss.common.ads

import android.content.Context

/**
 * A full-screen ad: load it for an ad unit, hear through the listener when it has loaded, then
 * show it; show tells the events of that showing and returns one of [ShowResult].
 */
interface InterstitialAd {

    fun load(context: Context, id: String)

    fun setListener(listener: InterstitialAdListener?)

    fun show(events: InterstitialAdEvents?): Int

    fun destroy()

    interface InterstitialAdListener {
        fun onLoaded(ad: InterstitialAd)

        fun onError(msg: String)
    }

    interface InterstitialAdEvents {
        fun onAdShown(ad: InterstitialAd)

        fun onAdClicked(ad: InterstitialAd)

        fun onAdClosed()
    }

    object ShowResult {
        fun success() = 0

        fun notReady() = 1

        fun error() = 2
    }
}
