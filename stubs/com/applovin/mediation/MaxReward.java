// Stand-in for AppLovin MAX's MaxReward (ad service not available): the reward handed to
// onUserRewarded. The providers do not read it.
package com.applovin.mediation;

public final class MaxReward {
}
