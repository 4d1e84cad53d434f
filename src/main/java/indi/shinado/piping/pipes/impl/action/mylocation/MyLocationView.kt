/*
 * Drives a location card view: it checks the fine location permission, asks LocationFinder for a
 * fix, builds a static map image URL from the coordinates, loads that bitmap after a short delay,
 * and plays an entry animation that slides and scales the map into place before starting the icon
 * flicker, ripple pulse and text animations. The send button leads into a sharing flow. Depending
 * on remote config flags and whether a profile is set, it may request login over EventBus or show
 * a first-use dialog, then builds a PRI with the location and name, encrypts it through
 * MarketingHelper and opens a share dialog, possibly with a generated name card. State shared
 * across these steps includes hasLocated, which gates pause and resume; the cached sharingText,
 * which lets later shares skip encryption; and the user fields set by withUserInfo, which must be
 * set before load so the send button check and the share see them.
 */
package indi.shinado.piping.pipes.impl.action.mylocation

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.location.Location
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.kuassivi.component.RipplePulseRelativeLayout
import com.ss.aris.open.console.Console
import com.ss.aris.open.pipes.MarketingHelper
import com.ss.aris.open.pipes.pri.PRI
import com.ss.arison.R
import com.ss.berris.IDialog
import com.ss.berris.analytics.Analytics
import com.ss.common.Logger
import com.ss.common.WrapImageLoader
import com.ss.common.ui.share.ShareDialog
import com.ss.views.CodingTextView
import com.ss.views.LoadingDialog
import analytics.RemoteConfigManager
import core.location.finder.LocationFinder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import indi.shinado.piping.account.LoginRequestEvent
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserLoginEvent
import indi.shinado.piping.config.InternalConfigs
import app.namecard.NameCardGenerator
import com.ss.arison.ViewIds
import com.ss.aris.open.console.impl.PermissionCallback
import com.ss.common.image.CaptureHelper

/**
 * Displays the current location of the user on a map image.
 *
 * Also shares.
 */
internal class MyLocationView(
    private val console: Console, val context: Context, group: ViewGroup? = null,
    val from: String
) {

    /**
     * Cached result of the first encryption; once set, doShare reuses it instead of building and
     * encrypting the PRI again.
     */
    private var sharingText: String? = null

    /**
     * Callback that ignores its call, for places that need a () -> Unit but have nothing to do.
     */
    object NoOpAction : () -> Unit {
        override fun invoke() {
            // Do nothing
        }
    }

    /**
     * Receives the encrypted share text from MarketingHelper.appendPRIWithEncryption. When
     * generateCard is true and a profile is set, it captures the map view and shows a name card;
     * otherwise it waits for the loading dialog to unlock and then opens the plain share dialog.
     */
    inner class ShareTextHandler(
        private val generateCard: Boolean,
        internal val dialog: LoadingDialog
    ) : (String) -> Unit {
        /**
         * Exposes the enclosing MyLocationView to code that holds only this handler.
         */
        internal val outer get() = this@MyLocationView

        override fun invoke(text: String) {
            handleSharingText(text)
        }

        fun handleSharingText(text: String) {
            // Stored first so that a later tap on send goes straight to share without encrypting
            // again.
            sharingText = text
            val info = userProfile

            // A null profile falls back to the plain encrypted share even when card generation was
            // requested.
            if (generateCard && info != null) {
                report("share_generating")
                val locationView = view.findViewById<View>(ViewIds.location_view)
                // Snapshot of the map view as a bitmap, passed into the name card.
                val bitmap = CaptureHelper.capture(locationView)

                // A missing invitation code is replaced with a fixed fallback string rather than
                // passed as null.
                NameCardGenerator.showLocationCard(
                    context,
                    userName,
                    info,
                    bitmap,
                    invitationCode ?: "ARSERROR",
                    ShareGeneratedHandler(this, text)
                )
            } else {
                report("share_encrypted")
                // Sharing is deferred until the loading dialog reports that it is unlocked.
                dialog.runWhenUnlocked(ShareAfterUnlock(text))
            }
        }

        inner class ShareAfterUnlock(private val text: String) : () -> Unit {
            override fun invoke() {
                shareText()
            }

            fun shareText() {
                share(text)
            }
        }
    }

    /**
     * Loads the map image when the delayed post fires. On success it hands the bitmap and key (the
     * display name) to onLocationImageLoaded, which calls onDone after the entry animation. On a
     * null bitmap or a failure it calls onDone at once and logs a distinct failure event.
     */
    inner class ImageLoadRunnable(
        private val url: String?,
        private val key: String,
        private val onDone: () -> Unit,
    ) : Runnable {
        override fun run() {
            WrapImageLoader.getInstance().loadImage(url, ImageLoadResultCallback())
        }

        private inner class ImageLoadResultCallback : WrapImageLoader.OnImageLoadCallback {
            override fun onImageLoaded(bitmap: Bitmap?) {
                if (bitmap != null) {
                    onLocationImageLoaded(key, bitmap, onDone)
                } else {
                    onDone.invoke()
                    report("failed1")
                }
            }

            override fun onFailed() {
                onDone.invoke()
                report("failed2")
            }
        }
    }

    /**
     * Shows the loading view, asks the console for fine location permission and, if it is granted,
     * starts doLoad. If it is denied, it restores the tap view so the user can try again.
     */
    inner class LoadingClickListener(
        private val loadingView: View,
        private val tapView: View,
        private val onLoad: () -> Unit,
        private val onLoadFinished: () -> Unit
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            // request native permission result
            loadingView.visibility = View.VISIBLE
            tapView.visibility = View.GONE
            console.requestPermission(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                PermissionResultHandler()
            )
        }

        private inner class PermissionResultHandler : PermissionCallback {
            override fun onPermissionResult(isAllowed: Boolean, requested: Boolean) {
                if (isAllowed) {
                    doLoad(context, onLoad, onLoadFinished)
                } else {
                    loadingView.visibility = View.GONE
                    tapView.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Login continuation that ignores the user it receives.
     */
    object UserInfoHandler : (UserInfo) -> Unit {
        override fun invoke(userInfo: UserInfo) {
            // Do nothing
        }
    }


    /**
     * Inflated without attaching to group, so group only supplies the layout params.
     */
    val view: View = LayoutInflater.from(context).inflate(R.layout.layout_location, group, false)

    /**
     * Interval of the repeating runnable in milliseconds; it starts at 500 and is replaced by the
     * ripple's pulse duration once the animations start.
     */
    private var duration: Long = 500

    /**
     * Set to null by pauseSoundEffect and recreated in resume, so the runnable stops rescheduling
     * itself while paused.
     */
    private var handler: Handler? = Handler()

    /**
     * Becomes true once a map bitmap is shown; before that, pause and resume do nothing.
     */
    private var hasLocated = false

    /**
     * Runs shortly after the map slide-in begins. It types out the agent name and located text,
     * starts the ripple pulse and the repeating runnable, and adds an attach listener so the
     * animations stop and restart with the window.
     */
    private fun animateAllOthers(name: String) {
        //Animate agent name and the located text
        (view.findViewById<CodingTextView>(R.id.agent_name_tv)).animateText(name)
        (view.findViewById<CodingTextView>(R.id.agent_located_tv)).animateText(context.getString(R.string.agent_located))
        val ripple = view.findViewById<RipplePulseRelativeLayout>(R.id.ripple)
        // Read before posting the runnable so that its repeat interval matches one pulse.
        duration = ripple.getPulseDuration()
        ripple.addOnAttachStateChangeListener(AttachStateListener())
        ripple.startPulse()
        handler?.post(runnable)
    }

    /** Pauses the animations while the view is off the window and resumes them when it is back. */
    inner class AttachStateListener : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            resume()
        }

        override fun onViewDetachedFromWindow(v: View) {
            pause()
        }
    }

    /**
     * Makes the location icon visible and fades it from transparent to opaque every 600 ms. A
     * repeat count of -1 repeats forever until pause calls clearAnimation.
     */
    private fun animateLocationIcon() {
        view.findViewById<View>(R.id.icon_location).let { locationIcon ->
            locationIcon.visibility = View.VISIBLE
            val flicker = AlphaAnimation(0.000000f, 1.000000f)
            flicker.duration = 600
            flicker.repeatCount = -1
            flicker.repeatMode = Animation.RESTART
            flicker.interpolator = AccelerateInterpolator()
            locationIcon.startAnimation(flicker)
        }
    }

    /**
     * Animates the map from the offset, enlarged start state set in onLocationImageLoaded back to
     * its normal place and size over 800 ms. afterDelay fires 500 ms after the start, so the icon
     * and text begin before the slide ends; onEnd fires when the slide finishes.
     */
    private fun animateLocationImage(afterDelay: () -> Unit, onEnd: () -> Unit) {
        (view.findViewById<ImageView>(R.id.location_view)).let { locationView ->
            locationView.animate().setInterpolator(DecelerateInterpolator()).setDuration(800)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        onEnd()
                    }
                })
                .translationX(0f).translationY(0f).scaleX(1f).scaleY(1f).start()
            android.os.Handler().postDelayed({ afterDelay() }, 500L)
        }
    }

    /**
     * If the context can show dialogs, sharing happens only after the user taps OK on the
     * explanation dialog; otherwise it shares at once.
     */
    private fun displayShareDialog(latitude: Double, longitude: Double) {
        if (context is IDialog) {
            context.showDialog(
                LayoutInflater.from(context).inflate(
                    R.layout.dialog_display_location_in_feed, null
                ), "OK", { dialog, _ ->
                    doShare(latitude, longitude)
                    dialog.dismiss()
                }
            )
        } else {
            doShare(latitude, longitude)
        }
    }

    /**
     * Asks LocationFinder for a location and passes a non-null result, with the current userName,
     * to the coordinate overload of load; a null result is dropped. A separate 5000 ms timeout
     * listener calls failed.
     */
    internal fun doLoad(context: Context, callback: () -> Unit, failed: () -> Unit = {}) {
        LocationFinder().let { loc ->
            loc.getLocation(context, object : LocationFinder.LocationListener {
                override fun gotLocation(location: Location?) {
                    location?.let {
                        load(
                            location.latitude, location.longitude, userName,
                            context.getString(R.string.loading_location_image), callback
                        )
                    }
                }
            })
            loc.setTimeout(5000, object : LocationFinder.LocationListener {
                override fun gotLocation(location: Location?) {
                    failed()
                }
            })
        }
    }

    /**
     * Builds a PRI for pipe id 38 carrying "latitude,longitude" and the user name. For example,
     * latitude 51.5 and longitude -0.12 give the parameter "51.5,-0.12".
     */
    private fun doShare(latitude: Double, longitude: Double) {
        report("do_share")
        PRI("pipe").addId(38)
            .addParameter("location", "$latitude,$longitude")
            .addParameter("name", userName).let { pri ->
                if (sharingText == null) {
                    report("share_encrypting")
                    // The cast requires the context to implement IDialog. The dialog stays up
                    // until the encrypted text comes back to ShareTextHandler.
                    val loadingDialog = LoadingDialog(context, context as IDialog).apply {
                        show()
                    }

                    // The same flag decides whether ShareTextHandler tries to build a name card.
                    val shareIcon = RemoteConfigManager.getInstance()
                        .getBoolean(RemoteConfigManager.shareNameCardRequiredKey)

                    MarketingHelper.appendPRIWithEncryption(context, pri, shareIcon,
                        ShareTextHandler(shareIcon, loadingDialog))
                } else {
                    report("share_again")
                    // Reuses the cached text together with shareBm, a public field that callers
                    // may set.
                    share(sharingText!!, shareBm)
                }
            }

    }

    private var soundPool: SoundPool? = null
    private var soundId = 0
    var shareBm: Bitmap? = null

    /**
     * Creates a pool of up to 10 streams for media playback, using the builder API on SDK 21 and
     * newer and the older constructor before that. The load listener records the loaded sample's
     * id in soundId.
     */
    private fun initSoundEffect(): SoundPool {
        val pool = if (Build.VERSION.SDK_INT >= 21) {
            SoundPool.Builder().setMaxStreams(10).setAudioAttributes(
                AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_MEDIA).build()
            ).build()
        } else {
            SoundPool(10, AudioManager.STREAM_MUSIC, 1)
        }
        pool.setOnLoadCompleteListener { soundPool, sampleId, status ->
            soundId = sampleId
        }
        return pool
    }

    /**
     * Stores the continuation and posts a login request; onUserLogin later calls it with the
     * logged-in user. This only works while the view is registered with EventBus, which
     * load(latitude, ...) does.
     */
    private fun login(loginThen: (UserInfo?) -> Unit) {
        this.loginThen = loginThen
        EventBus.getDefault().post(LoginRequestEvent(3, 1))
    }

    /**
     * Used as the displayed agent name, in the share PRI and on the name card; replaced by
     * withUserInfo.
     */
    var userName = "UNKNOWN"

    /**
     * Marks the view as located and loads the beep sound. It places the bitmap 600 px right and
     * down at 2.5 times its size, fades the loading layout out over 250 ms, and then runs the
     * entry animation; onEnd runs when the map slide finishes.
     */
    internal fun onLocationImageLoaded(
        name: String,
        bitmap: Bitmap,
        onEnd: () -> Unit
    ) {

        hasLocated = true

        report("display")

        soundPool = initSoundEffect()
        soundPool?.load(context, R.raw.beep, 1)

        //initial settings
        val locationView = view.findViewById<ImageView>(R.id.location_view)
        locationView.setImageBitmap(bitmap)
        // These start values are what animateLocationImage brings back to zero offset and scale 1.
        locationView.translationX = 600f
        locationView.translationY = 600f
        locationView.scaleX = 2.5f
        locationView.scaleY = 2.5f

        view.findViewById<View>(R.id.layout_loading).apply {
            animate().alpha(0f).setDuration(250).start()
        }

        showLocationView(name, {
            onEnd()
        })

    }

    /**
     * No-op until login stores a continuation.
     */
    private var loginThen: (UserInfo?) -> Unit = {}

    /**
     * Delivered by EventBus while this view is registered; it calls whatever continuation login
     * stored.
     */
    @Subscribe
    fun onUserLogin(event: UserLoginEvent) {
        loginThen(event.user)
    }

    /**
     * Removes the pending runnable. Nulling handler also stops the runnable from rescheduling
     * itself if it is already running.
     */
    private fun pauseSoundEffect() {
        handler?.removeCallbacks(runnable)
        handler = null
    }

    /**
     * Reposts itself every duration milliseconds while handler is non-null.
     */
    val runnable = object : Runnable {
        override fun run() {
            handler?.postDelayed(this, duration)
        }
    }

    /**
     * Logs the event under a fixed category, with from as the source.
     */
    internal fun report(event: String) {
        Analytics.logEvent(context, "Location6_f", from, event)
    }

    /**
     * Opens the share dialog with the text and optional bitmap, logging when it is shown and which
     * platform the user picks.
     */
    internal fun share(text: String, bitmap: Bitmap? = null) {
        report("share_displayed")
        ShareDialog(context, text).apply {
            setBitmap(bitmap)
            setCallback(object : ShareDialog.ShareCallback {
                override fun share(platform: String) {
                    report("share_to_$platform")
                }
            })
        }.show()
    }

    /**
     * The icon and text animations start from the delayed callback, and onEnd runs when the map
     * slide finishes.
     */
    private fun showLocationView(name: String, onEnd: () -> Unit) {
        animateLocationImage({
            animateLocationIcon()
            animateAllOthers(name)
        }, onEnd)
    }

    /**
     * Renames the send button and replaces its click behavior. The caller's listener runs first,
     * then the button's animation is cleared and the click is logged. Calling this after
     * load(latitude, ...) replaces the share listener set there.
     */
    fun overrideActionButton(name: String, onClickListener: View.OnClickListener) {
        view.findViewById<TextView>(R.id.location_send_tv).apply {
            text = name
        }

        view.findViewById<View>(R.id.location_send).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                onClickListener.onClick(v)
                v.clearAnimation()
                report("action_clicked")
            }
        })
    }

    /**
     * Shows the permission prompt with custom text and a caller-supplied click handler and hides
     * the loading layout; unlike load(), it does not start locating by itself.
     */
    fun overrideGrantPermissionView(text: String, onClickListener: View.OnClickListener) {
        val grantText = view.findViewById<TextView>(R.id.text_grant_permission)
        grantText.text = text
        val grantView = view.findViewById<View>(R.id.layout_grant_permission)
        val loadingView = view.findViewById<View>(R.id.layout_loading)
        grantView.visibility = View.VISIBLE
        loadingView.visibility = View.GONE
        grantView.setOnClickListener(onClickListener)
    }

    /**
     * Acts only after a location was shown: it stops the pulse, stops and hides the icon flicker,
     * and stops the runnable.
     */
    fun pause() {
        if (hasLocated) {
            view.findViewById<RipplePulseRelativeLayout>(R.id.ripple).stopPulse()
            view.findViewById<View>(R.id.icon_location).let { locationIcon ->
                locationIcon.clearAnimation()
                locationIcon.visibility = View.INVISIBLE
            }
            pauseSoundEffect()
        }
    }

    /**
     * Restarts what pause stopped, with a fresh Handler because pause nulled the old one.
     */
    fun resume() {
        if (hasLocated) {
            view.findViewById<RipplePulseRelativeLayout>(R.id.ripple).startPulse()
            animateLocationIcon()
            handler = Handler()
            handler?.post(runnable)
        }
    }

    /**
     * The check turns the call into a no-op if the view never registered or was already
     * unregistered.
     */
    fun destroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Colors the send button's line and sets its text color and typeface; a null typeface is
     * passed straight through.
     */
    fun setButtonStyle(color: Int, typeface: Typeface? = null, textColor: Int = Color.WHITE) {
        view.findViewById<View>(R.id.location_send_line)
            .setBackgroundColor(color)
        view.findViewById<TextView>(R.id.location_send_tv).let {
            it.setTextColor(textColor)
            it.typeface = typeface
        }
    }

    /**
     * Shows a map image from a known URL. It hides the permission prompt, loading layout and send
     * button, and on success runs the entry animation with userName; a failed load leaves the view
     * unchanged.
     */
    fun load(imageUrl: String): View {
        view.findViewById<View>(R.id.layout_grant_permission).apply {
            visibility = View.GONE
        }
        view.findViewById<View>(R.id.layout_loading).apply {
            visibility = View.GONE
        }
        view.findViewById<View>(R.id.location_send).visibility = View.GONE
        WrapImageLoader.getInstance()
            .loadImage(
                imageUrl,
                object : WrapImageLoader.OnImageLoadCallback {

                    override fun onImageLoaded(bitmap: Bitmap?) {
                        bitmap?.let { onLocationImageLoaded(userName, bitmap) {} }
                    }

                    override fun onFailed() {

                    }
                })

        return view
    }

    /**
     * Entry point when the coordinates are not yet known. If fine location is already granted, it
     * starts locating at once; otherwise it shows the permission layout and starts locating when
     * that layout is tapped. Both paths call doLoad with the same callbacks.
     */
    fun load(callback: () -> Unit = {}, failed: () -> Unit = {}): View {
        view.findViewById<View>(R.id.layout_grant_permission).let { grantView ->
            view.findViewById<View>(R.id.layout_loading).let { loading ->
                if (ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    report("loading....")
                    grantView.visibility = View.GONE
                    loading.visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.loading_text).apply {
                        setText(R.string.loading_location)
                    }
                    doLoad(context, callback, failed)

                } else {
                    report("not permitted")
                    grantView.visibility = View.VISIBLE
                    loading.visibility = View.GONE

                    // This tap does not request the permission; it only switches to the loading
                    // layout and starts locating.
                    grantView.setOnClickListener {
                        loading.visibility = View.VISIBLE
                        grantView.visibility = View.GONE
                        report("loading")

                        doLoad(context, callback, failed)

                    }
                }
            }
        }
        return view
    }

    /**
     * Read once when the view is constructed. When true, the send button gets a share listener
     * only if a profile was set before load.
     */
    private val showSendButtonOnlyWithProfile = RemoteConfigManager().getBoolean(
        RemoteConfigManager.locationShowSendBtnKey
    )

    /**
     * Builds a 600x600 static map URL centered on the coordinates at zoom 15, with longitude first
     * in the path. It loads the image after 200 ms via ImageLoadRunnable, wires the send button to
     * tryShare and registers with EventBus so that login results reach onUserLogin.
     */
    fun load(
        latitude: Double, longitude: Double, name: String,
        loadingText: String, callback: () -> Unit = {}
    ): View {
        report("location loaded")
        val url =
            "https://api.mapbox.com/styles/v1/mapbox/dark-v10/static/" +
                    "$longitude,$latitude,15,0/600x600?access_token=YOUR_MAPBOX_ACCESS_TOKEN"

        // log without the access token
        Logger.d("MyLocationView", url.substringBefore("?access_token"))

        Handler().postDelayed(ImageLoadRunnable(url, name, callback), 200)

        (view.findViewById<TextView>(R.id.loading_text)).apply {
            text = loadingText
        }
        if(!showSendButtonOnlyWithProfile || userProfile != null) {
            view.findViewById<View>(R.id.location_send).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    tryShare(latitude, longitude)
                    v.clearAnimation()
                }
            })
        }

        // EventBus throws if this object is already registered, for example when load is called
        // again; that exception is ignored.
        try {
            EventBus.getDefault().register(this)
        } catch (ignored: Exception) {
        }

        return view
    }

    private var level = 1

    var userProfile: String? = null
    var invitationCode: String? = null

    /**
     * Sets the user fields and returns this for chaining. The login continuation in tryShare also
     * calls it.
     */
    fun withUserInfo(
        name: String,
        userProfile: String? = null,
        invitationCode: String? = null,
        level: Int = 1): MyLocationView {

        this.userName = name
        this.userProfile = userProfile
        this.invitationCode = invitationCode
        this.level = level
        return this
    }


    /**
     * Decides how to share. With the name card flag on and a profile set, it shares directly.
     * Without a profile, it either asks the user to log in and then shares, or shares at once,
     * depending on the must-set flag; in both cases another flag can substitute a default drawable
     * profile. With the card flag off, the explanation dialog appears only the first time.
     */
    private fun tryShare(latitude: Double, longitude: Double) {
        report("share_start")
        val remoteConfig = RemoteConfigManager.getInstance()
        val shareIcon = remoteConfig.getBoolean(RemoteConfigManager.shareNameCardRequiredKey)

        if(shareIcon) {
            if (userProfile?.isNotEmpty() == true) {
                doShare(latitude, longitude)
            } else {
                report("empty_profile")
                if(remoteConfig.getBoolean(RemoteConfigManager.shareNameCardProfileMustSetKey)) {
                    report("profile_must_set")
                    login {
                        if (it != null) {
                            report("profile_has_set")
                            withUserInfo(
                                it.nickName, it.profilePic, it.invitationCode, it.getLevel(context))
                        }else {
                            report("profile_has_not_set")
                        }

                        if (remoteConfig.getBoolean(
                                RemoteConfigManager.profileNotRequiredUseDefaultKey)
                        ) {
                            // Set after the login result, so with this flag on it overrides a
                            // profile picture that came from login.
                            userProfile = "drawable://" + R.drawable.agent_profile
                        }

                        // Sharing goes ahead whether or not login returned a user.
                        doShare(latitude,longitude)
                    }
                }else {
                    report("profile_check_ignored")
                    if (remoteConfig.getBoolean(RemoteConfigManager.profileNotRequiredUseDefaultKey)) {
                        userProfile = "drawable://" + R.drawable.agent_profile
                    }

                    doShare(latitude, longitude)
                }
            }
        }else {
            // The dialog appears only while this key counts as first use; after that, taps share
            // directly.
            if(InternalConfigs(context).isFirstTimeUsing("dialog_share_location")) {
                displayShareDialog(latitude, longitude)
            }else {
                doShare(latitude,longitude)
            }
        }

    }
}
