// Stand-in for AppLovin MAX's MaxError (ad service not available): why a request failed. The
// stand-in SDK fills every request, so it never reports one.
package com.applovin.mediation;

public interface MaxError {
  int getCode();
}
