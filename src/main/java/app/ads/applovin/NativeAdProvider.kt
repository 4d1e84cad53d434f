/*
 * Adapts an AppLovin MAX native ad loader to the app's BannerAd interface. init, which needs an
 * Activity, builds the loader; setListener registers the load callbacks; load asks the loader to
 * fill a freshly built native view. When a load succeeds, the callback keeps the MAX ad and its
 * filled view, and createView hands that view to the caller. createView therefore works only after
 * onLoaded has fired.
 */
package app.ads.applovin

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.ss.common.Logger
import com.ss.common.ads.BannerAd
import app.ads.res.Id
import app.ads.res.Layout

class NativeAdProvider : BannerAd {

  /**
   * init must run before load, setListener and destroy, all of which use this lateinit loader.
   */
  private lateinit var nativeAdLoader: MaxNativeAdLoader
  private var adView: MaxNativeAdView? = null
  /**
   * The ad from the latest successful load, kept so that destroy and the next successful load can
   * release it.
   */
  private var ad: MaxAd? = null
  private lateinit var context: Activity

  override fun init(context: Context, id: String) {
    // Any Context that is not an Activity fails this cast with a ClassCastException.
    this.context = context as Activity
    log("init -> $id")
    nativeAdLoader = MaxNativeAdLoader(id, context)
    nativeAdLoader.setRevenueListener(NoOpRevenueListener)
  }

  override fun load() {
    log("load")
    // A new template view is built for every load request.
    nativeAdLoader.loadAd(createNativeAdView())
  }

  /**
   * Creates a view that contains a native ad.
   */
  private fun createNativeAdView(): MaxNativeAdView {
    // Maps ids in the native_ad_applovin layout to the ad's asset slots; the loader fills these
    // views when the ad arrives.
    val binder = MaxNativeAdViewBinder.Builder(Layout.native_ad_applovin)
        .setTitleTextViewId(Id.native_title)
        .setBodyTextViewId(Id.native_text)
        .setAdvertiserTextViewId(Id.native_advertiser)
        .setIconImageViewId(Id.native_icon_image)
        .setMediaContentViewGroupId(Id.native_media_group)
        .setOptionsContentViewGroupId(Id.native_option_viewgroup)
        .setCallToActionButtonId(Id.native_cta)
        .build()
    return MaxNativeAdView(binder, context)
  }

  override fun createView(context: Context, parent: ViewGroup?, index: Int, onImpression: () -> Unit): View {
    log("display")
    // Returns the view from the last successful load and throws a NullPointerException if no ad
    // has loaded; parent, index and onImpression are not used.
    return adView!!
  }

  override fun bindView(view: View, index: Int) {
  }

  override fun destroy() {
    log("destroy")
    // Releases only the most recent ad, passing null when none has loaded.
    nativeAdLoader.destroy(ad)
  }

  override fun setListener(listener: BannerAd.BannerAdListener?) {
    nativeAdLoader.setNativeAdListener(object : MaxNativeAdListener() {
      override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd?) {
        super.onNativeAdLoaded(nativeAdView, ad)
        log("loaded")
        // Clean up any pre-existing native ad.
        if (this@NativeAdProvider.ad != null) {
          nativeAdLoader.destroy(this@NativeAdProvider.ad)
        }
        // Save ad for cleanup.
        this@NativeAdProvider.ad = ad
        // Set ad view to display in view hierarchy.
        adView = nativeAdView
        listener?.onLoaded(this@NativeAdProvider)
      }

      override fun onNativeAdLoadFailed(nativeAdUnitId: String?, error: MaxError?) {
        log("failed: $nativeAdUnitId")
        super.onNativeAdLoadFailed(nativeAdUnitId, error)
        // Reports the ad unit id to the listener, not the MaxError.
        listener?.onError(this@NativeAdProvider, nativeAdUnitId)
      }
    })
  }

  private fun log(s: String) {
    Logger.d("ApplovinAds", s)
  }

  /**
   * Accepts revenue callbacks and drops them.
   */
  private object NoOpRevenueListener : MaxAdRevenueListener {
    override fun onAdRevenuePaid(ad: MaxAd?) {}
  }
}
