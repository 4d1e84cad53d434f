package com.ss.common.ads

import app.ads.applovin.InterstitialAdProvider
import app.ads.applovin.NativeAdProvider
import galvinex.com.news.ads.ie.IERewardedAd

/**
 * Gives a new ad object of each type, backed by the app's providers.
 */
object AdProvider {

    fun provideBanner(): BannerAd? = NativeAdProvider()

    fun provideInterstitial(): InterstitialAd? = InterstitialAdProvider()

    fun provideRewardedVideo(): RewardedAd? = IERewardedAd()
}
