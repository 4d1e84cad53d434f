// Stand-in for AppLovin MAX's MaxAd (ad service not available): one ad that the stand-in SDK
// filled a request with. The providers only pass it along.
package com.applovin.mediation;

public final class MaxAd {
}
