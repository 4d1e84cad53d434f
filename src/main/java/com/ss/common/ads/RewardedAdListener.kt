package com.ss.common.ads

interface RewardedAdListener {
    fun onAdLoaded()

    fun onAdLoadFailed(code: Int)

    fun onVideoStarted()

    fun onVideoCompleted()

    fun onReward(amount: Int)

    fun onAdClosed()
}
