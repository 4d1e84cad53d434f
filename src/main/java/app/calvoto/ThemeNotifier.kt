/*
 * Turns an incoming push into a "new theme available" notification. It picks a theme id from a
 * remote-config list, skipping the app's own theme, clicked themes and themes already shown. It
 * looks that theme up in the local Theme2 table, or fetches the table from the server when the
 * table is empty. The banner comes from a bundled drawable, then a remote-config URL mapping, then
 * the theme's own preview, tried in that order. The finished payload goes either to an in-app
 * EventBus subscriber or to the system notification manager, and every step reports events through
 * AlarmTracker.
 */
package app.calvoto

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import analytics.RemoteConfigManager
import app.namecard.BitmapScaler
import app.namecard.ImageOverlay
import androidx.core.app.NotificationCompat
import com.activeandroid.query.Select
import com.hack.launcher.beth.R
import com.ss.berris.impl.AppPrefs
import com.ss.berris.launcher.HomeLauncherChecker
import com.ss.berris.themes.Theme2
import com.ss.common.Logger
import com.ss.common.NotificationHelper
import com.ss.common.WrapImageLoader
import com.ss.common.utils.RandomUtil
import com.usethisname.another.ptsd.alarm.AlarmTracker
import fcm.FcmMessageEvent
import fcm.FcmPayload
import fcm.FirebaseMessageHandleActivity
import indi.shinado.piping.saas.IFoundCallback
import indi.shinado.piping.saas.ISObject
import indi.shinado.piping.saas.SaasFactory
import indi.shinado.piping.utils.DisplayUtil
import jp.wasabeef.blurry.Blurry
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class ThemeNotifier {

    /**
     * Read for the banner URL mapping, the system-only flag, the default icon index and the list
     * of candidate theme ids.
     */
    private val remoteConfig = RemoteConfigManager()

    companion object {
        // Keys are theme server ids; showTheme checks this table before any remote lookup, so
        // these themes never need a network load.
        val themeBanners: Map<Int, Int> = mutableMapOf(
            146 to R.drawable.campaign_jarvis,
            148 to R.drawable.banner_bp,
            149 to R.drawable.banner_batman,
            150 to R.drawable.campaign_iron,
            33 to R.drawable.campaign_jarvis2,
            132 to R.drawable.banner_hack
        )

        val themeIds: List<Int> = listOf(146, 148, 132, 149, 150, 33)
    }

    /**
     * Loads the banner from the remote-mapped URL. A failure or a null bitmap only records an
     * event, and no notification is shown.
     */
    private fun loadRemoteBanner(context: Context, theme: Theme2, url: String) {
        WrapImageLoader.getInstance().loadImage(url, object : WrapImageLoader.OnImageLoadCallback{
            override fun onFailed() {
                recordEvent(context, "fail", theme.serverId.toString())
            }

            override fun onImageLoaded(bitmap: Bitmap?) {
                if(bitmap != null) {
                    recordEvent(context, "th_" + theme.sId, "loaded")
                    // The full bitmap becomes the big picture and the width-by-width crop becomes
                    // the large icon.
                    showNotification(context, theme.sId, bitmap, BitmapScaler.crop(bitmap, bitmap.width, bitmap.width, 0f, 0f, 0))
                }else{
                    recordEvent(context, "nil", theme.serverId.toString())
                }
            }

        })
    }

    private fun showLocalBanner(context: Context, theme: Theme2, bannerId: Int) {
        recordEvent(context, "th_"+theme.sId, "map1")

        // The resource id comes from themeBanners, so it is expected to decode to a non-null
        // bitmap before width is read.
        val bitmap = BitmapFactory.decodeResource(context.resources, bannerId)
        val crop = BitmapScaler.crop(bitmap, bitmap.width, bitmap.width, 0f, 0f, 0)

        showNotification(context, theme.sId, bitmap, crop)
    }

    private fun showTheme(context: Context, theme: Theme2) {
        // The bundled banner wins, then the URL from remote config, and only then the theme
        // preview.
        if (themeBanners[theme.serverId] != null) {
            showLocalBanner(context, theme, themeBanners[theme.serverId]!!)
        } else {
            // The config string must be a JSON object keyed by server id as a string, with URL
            // values; text that is not JSON makes the JSONObject constructor throw.
            val banners = JSONObject(remoteConfig.getString(RemoteConfigManager.alarm2BannerMappingKey))
            if(banners.has(theme.serverId.toString())){
                loadRemoteBanner(context, theme, banners.getString(theme.serverId.toString()))
            }else {
                loadPreviewBanner(context, theme)
            }
        }
    }

    /**
     * In app notification
     */
    private fun onAris(context: Context, message: FcmPayload, icon: Bitmap?){
        // showNotification only takes this path after checking that some subscriber for
        // FcmMessageEvent is registered.
        EventBus.getDefault().post(FcmMessageEvent(message, icon))
        recordEvent(context, message.id ?: "", "onAris")
    }

    /**
     * Handles the preview path: it crops the preview, blurs it, overlays the original image and
     * passes both on to showNotification.
     */
    private class ThemeImageCallback(private val owner: ThemeNotifier,
                                     private val context: Context, private val theme: Theme2): WrapImageLoader.OnImageLoadCallback{
        override fun onFailed() {
            owner.recordEvent(context, "fail", theme.serverId.toString())
        }

        override fun onImageLoaded(bitmap: Bitmap?) {
            if(bitmap != null) {
                owner.recordEvent(context, "th_" + theme.sId, "loaded")
                // Asks for a crop as wide as the image and two thirds as tall, so a 900-px-wide
                // preview requests 900 by 600.
                val scale = BitmapScaler.crop(bitmap, bitmap.width, (bitmap.width/1.5f).toInt(), 0.5f, 0f, DisplayUtil.dip2px(context, 10f).toInt())
                val blurry = Blurry.with(context)
                blurry.radius(40)
                val view = ImageView(context)
                blurry.from(scale).into(view)
                BlurImageCallback(this, bitmap).onImageReady(view.drawable as BitmapDrawable)
            }else{
                owner.recordEvent(context, "nil", theme.serverId.toString())
            }
        }

        private class BlurImageCallback(private val outer: ThemeImageCallback, private val bitmap: Bitmap) {
            fun onImageReady(blurred: BitmapDrawable) {
                // The blurred image with the original image overlaid becomes the big picture, and
                // a square crop of the original becomes the large icon.
                val blur = BitmapScaler.compose(blurred.bitmap, ImageOverlay(bitmap, 0.05f, 0.2f, 0.6f))
                outer.owner.showNotification(outer.context, outer.theme.sId, blur, BitmapScaler.crop(bitmap, bitmap.width, bitmap.width, 0f, 0f, 0))
            }
        }
    }

    private fun loadPreviewBanner(context: Context, theme: Theme2){
        WrapImageLoader.getInstance().loadImage(theme.preview, ThemeImageCallback(this, context, theme))
    }

    /**
     * Queries the server only when the Theme2 table has no rows; otherwise onFound is never
     * called. Each valid result is saved and passed to onFound, newest first, and a failed query
     * is ignored.
     */
    private fun fetchThemes(context: Context, onFound: (Theme2) -> Unit){
        if(!Select().from(Theme2::class.java).exists()){
            SaasFactory.getThemes(context)
                    .equalTo("cPackageName", "com.ss.aris")
                    .orderByDescending("updatedAt")
                    .find(object : IFoundCallback {
                        override fun found(list: MutableList<out ISObject>?) {
                            // The check time is updated on every answer, even an empty one.
                            AppPrefs(context).updateThemesCheckTime()
                            if(list != null && !list.isEmpty()){
                                log("found ${list.size}")
                                list.forEach {
                                    val theme = Theme2(it)
                                    log("found: ${theme.sId}")
                                    if(theme.isValid){
                                        theme.saveToDatabase()
                                        onFound.invoke(theme)
                                    }
                                }
                            }else{
                                log("found zero")
                            }
                        }

                        override fun onFailed() {

                        }
                    })
        }
    }

    private fun log(message: String){
        Logger.d("XActivityReceiver", message)
    }

    /**
     * Builds the payload with id "th_<sId>", which the tracker later records for either delivery
     * path.
     */
    private fun showNotification(context: Context, id: Int, icon: Bitmap?, background: Bitmap?) {

        val resources = context.resources
        val title = resources.getString(R.string.new_theme_available)
        val content = resources.getString(R.string.new_theme_available_content)

        val payload = FcmPayload("th_$id", title, content, FcmPayload.defaultAction())
        // When remote config forces system notifications, the in-app route is skipped entirely.
        if(remoteConfig.getBoolean(RemoteConfigManager.alwaysUseSystemNotificationKey)){
            showSystemNotification(context, payload, icon, background)
        }else {
            // In-app delivery needs both conditions: the launcher is the default home app, and an
            // EventBus subscriber exists to receive the event.
            if (HomeLauncherChecker(context).isDefaultHome() && EventBus.getDefault().hasSubscriberForEvent(FcmMessageEvent::class.java)) {
                onAris(context, payload, icon)
            } else {
                showSystemNotification(context, payload, icon, background)
            }
        }
    }

    private fun showSystemNotification(context: Context, payload: FcmPayload, icon: Bitmap?, background: Bitmap?){
        val mBuilder = NotificationHelper.createBuilder(context)

        val icons: IntArray = intArrayOf(R.drawable.ic_push_whatsapp, R.drawable.ic_push_info, R.drawable.ic_push_message, R.drawable.ic_push_phone, R.drawable.ic_push_ring,
                R.drawable.ic_notification)

        // A negative value, including the default -1, means the icon rotates through a counter in
        // AppPrefs instead of using a fixed index.
        val iconIndexPref = remoteConfig.getRegionInt(context, RemoteConfigManager.pushDefaultIconKey, -1)
        val iconIndex = if (iconIndexPref < 0) AppPrefs(context).incrementNotificationIcon() else iconIndexPref
        mBuilder.setAutoCancel(true)

        // Wraps the index onto the six icons; a counter value of 8 gives 8 % 6 = 2, which is
        // ic_push_message.
        mBuilder.setSmallIcon(icons[iconIndex % 6])
        mBuilder.setContentTitle(payload.title)
        mBuilder.setContentText(payload.content)
        // In NotificationCompat, 1 is PRIORITY_HIGH.
        mBuilder.setPriority(1)
        mBuilder.setLargeIcon(background)

        if(icon != null) {
            val bigPictureStyle = NotificationCompat.BigPictureStyle()
            bigPictureStyle.bigPicture(icon)
            mBuilder.setStyle(bigPictureStyle)
        }

        // A random request code keeps this PendingIntent from matching an earlier one, which would
        // otherwise be reused with the old payload's extras.
        val pendingIntent = PendingIntent.getActivity(context, RandomUtil.nextInt(100000, 0), FirebaseMessageHandleActivity.createIntent(context, payload),  PendingIntent.FLAG_IMMUTABLE)
        log("pendingIntent: $pendingIntent")
        mBuilder.setContentIntent(pendingIntent)
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The fixed id 1 means each new theme notification replaces the previous one.
        notificationManager.notify(1, mBuilder.build())
        recordEvent(context, payload.id ?: "", "onSystem")
    }

    private fun recordEvent(context: Context, id: String, name: String){
        AlarmTracker.track(context, id, name)
    }


    /**
     * When alarm push arrived
     */
    fun onPushReceived(c: Context, from: String) {
        recordEvent(c, "receive", from)
        val appPrefs = AppPrefs(c)
        // The push time is stored only on the first push after install.
        if(appPrefs.isFirstTimeWith("load_themes_from_push")){
            appPrefs.updatePushTime()
        }
        val themeIds = remoteConfig.getString(RemoteConfigManager.alarm2ThemeIdsKey)
        // Candidate ids are separated by semicolons; an empty config string yields one empty
        // entry.
        var list: MutableList<String> = themeIds.split(";").toMutableList()
        val current: String = c.resources.getInteger(R.integer.theme_id).toString()
        //exclude user clicked themes
        val clickedThemeIds = appPrefs.getClickedThemeIds().split(";")
        // remove drops only the first match, so a duplicated id in the config survives once.
        list.remove(current)
        clickedThemeIds.forEach { item ->
            list.remove(item)
        }
        log("current: $current, clicked: $clickedThemeIds, ids: $list")
        if(list.isEmpty()){
            return
        }

        // Tries up to eleven display slots, 0 through 10. In each slot it takes the first
        // candidate not yet shown there. The return inside the inline forEach exits
        // onPushReceived, so at most one theme is shown per push from the local table.
        var requestedDownload = false
        (0..10).forEach { index ->
            val displayedThemeIds = appPrefs.getDisplayedThemeIds(index)
            list.forEach { item ->
                if(current != item && !displayedThemeIds.split(";").contains(item)) {
                    // A non-numeric id becomes 0, which then simply finds no row.
                    val id = try{ item.toInt()}catch (e: Exception){
                        0
                    }
                    val theme = Select().from(Theme2::class.java).where("sId = ?", id).executeSingle<Theme2>()
                    if (theme != null) {
                        recordEvent(c, "show", theme.serverId.toString())
                        // Appends with a leading separator, so an empty record becomes ";146".
                        appPrefs.setDisplayedThemeIds(index, "$displayedThemeIds;$item")
                        showTheme(c, theme)
                        return
                    }else{
                        // Only the first missing id in a push triggers a fetch. That fetch runs
                        // asynchronously while the loops keep going, and its callback shows the
                        // theme only if the fetched server id equals that missing id.
                        if(!requestedDownload){
                            requestedDownload = true
                            recordEvent(c, "nil", item)
                            fetchThemes(c) {
                                if(item == it.serverId.toString()){
                                    recordEvent(c, "found", item)
                                    appPrefs.setDisplayedThemeIds(index, "$displayedThemeIds;$item")
                                    showTheme(c, it)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
