/*
 * Runs at launch before the home screen. It logs events, may schedule an alarm, runs the update
 * migration and sets a first-run wallpaper, then either shows a policy dialog or goes straight to
 * Home. Control passes from onCreate to startHome, either directly or from the dialog's agree
 * button. startHome copies the "flag" and "themeId" extras to Home, logs days since install at
 * most once per day, then finishes this activity. The pref field is set in onCreate and must exist
 * before startHome reads the install time.
 */
package com.ss.berris.splash

import android.app.Dialog
import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.view.View
import analytics.RemoteConfigManager
import app.namecard.BitmapScaler
import com.hack.launcher.beth.R
import com.ss.berris.analytics.Analytics
import com.ss.berris.home.Home
import com.ss.berris.home.UpdateMigration
import com.ss.berris.impl.AppConfig
import com.ss.berris.impl.AppPrefs
import com.ss.berris.policy.PolicyActivity
import com.ss.common.WrapImageLoader
import com.ss.common.base.BaseActivity
import com.ss.common.base.SystemBars
import com.usethisname.another.ptsd.alarm.AlarmScheduler
import indi.shinado.piping.config.InternalConfigs
import java.util.Calendar

class SplashActivity : BaseActivity() {

    private lateinit var pref: AppPrefs
    private val remoteConfig = RemoteConfigManager()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemBars.setup(this)
        // Dots become underscores before logging, so a name like a.b.c is logged as a_b_c.
        val sp = packageName.replace(".", "_")
        Analytics.logEvent(this, "sp", sp)

        pref = AppPrefs(this)


        //dividing by 1,000*60*60 -> 60 minutes -> 1 hr
        val internalConfigs = InternalConfigs(this)
        val lastCampaignEventTime = internalConfigs.getCampaignLastDisplayTime("x_alarm_theme")
        // Elapsed time is in minutes in debug builds and hours otherwise, truncated by integer
        // division; for example, 10,800,000 ms in a release build gives 3.
        val eventOccurrenceTimeInterval = (System.currentTimeMillis() - lastCampaignEventTime) / (if (AppConfig.isDebug()) 1000 * 60 else 1000 * 60 * 60)
        // Scheduling happens when the remote gap is reached or the region flag forces it; storing
        // the display time first restarts the gap count.
        if (eventOccurrenceTimeInterval >= remoteConfig.getInt(RemoteConfigManager.alarmGapInHoursKey) ||
            remoteConfig.getRegionBoolean(this, RemoteConfigManager.alarmSetOnSplashKey, false)) {

            internalConfigs.updateCampaignLastDisplayTime("x_alarm_theme")
            AlarmScheduler.schedule(this, "splash")
        }
        UpdateMigration(this).migrate()


        pref.consumeFirstInstall()

        //change the wallpaper
        if (pref.isFirstTimeWith("init_wallpaper")) {

            Analytics.logEvent(this, "lang", AppConfig.getLanguage())

            val color = pref.getPackageValue(packageName)
            applyWallpaper(color)
        }



        // The early return leaves startHome to the dialog's agree button.
        if (AppConfig.isPolicyRequired()) {
            if (!pref.isPolicyAgreed()) {
                showPolicyDialog(pref)
                return
            }
        }

        startHome()
    }


    private fun showPolicyDialog(prefs: AppPrefs) {
        val dialog = Dialog(this, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_agree_policies)
        dialog.show()

        dialog.findViewById<View>(R.id.btn_agree).setOnClickListener {
            dialog.dismiss()
            // Consent is stored before Home opens, so isPolicyAgreed can skip the dialog on later
            // launches.
            prefs.setPolicyAgreed()
            startHome()
        }

        // Declining closes the splash without ever opening Home.
        dialog.findViewById<View>(R.id.btn_disagree).setOnClickListener {
            dialog.dismiss()
            finish()
        }

        // Both links open PolicyActivity and leave the dialog showing; this one passes 1 and the
        // agreement link passes 0.
        dialog.findViewById<View>(R.id.btn_policy).setOnClickListener { PolicyActivity.start(this@SplashActivity, 1) }

        dialog.findViewById<View>(R.id.btn_agreement).setOnClickListener { PolicyActivity.start(this@SplashActivity, 0) }
    }

    /**
     * A non-null script is forwarded as "extra.script"; absent "flag" and "themeId" extras default
     * to 0.
     */
    private fun startHome(script: String? = null) {
        val homeIntent = Intent(this, Home::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        if (script != null) {
            homeIntent.putExtra("extra.script", script)
        }

        val flag = intent.getIntExtra("flag", 0)
        homeIntent.putExtra("flag", flag)
        homeIntent.putExtra("themeId", intent.getIntExtra("themeId", 0))

        log(homeIntent.extras?.toString())

        val installedDate = Calendar.getInstance()
        installedDate.setTimeInMillis(pref.getInstalledTime())

        val now = Calendar.getInstance()
        val today = now.get(Calendar.DAY_OF_YEAR)

        // Logs at most once per day of year; each year from the install year to this one adds its
        // days to the day-of-year difference.
        if (pref.isFirstTimeWith("open_day_$today")) {
            // Example: installed on day 360 of a 365-day year and opened on day 5 of the next
            // year, days starts at 5 − 360 = −355 and the loop adds 365, giving 10.
            var days = today - installedDate.get(Calendar.DAY_OF_YEAR)
            while (installedDate.get(Calendar.YEAR) < now.get(Calendar.YEAR)) {
                days += installedDate.getActualMaximum(Calendar.DAY_OF_YEAR)
                installedDate.add(Calendar.YEAR, 1)
            }
            // A negative count, as with an install time later than now, skips both events.
            if (days >= 0) {
                // The value joins days and flag, e.g. "10_2"; a second event repeats it under a
                // channel-specific name.
                Analytics.logEvent(this, "DAUs", days.toString() + "_" + flag)

                Analytics.logEvent(this, "DAU_" + AppConfig.getChannel(this), days.toString() + "_" + flag)
            }
        }

        // Finishing after the start and overriding the transition with 0, 0 removes the exit
        // animation, matching the no-animation flag on the intent.
        startActivity(homeIntent)
        finish()
        overridePendingTransition(0, 0)
    }

    private fun applyWallpaper(rawColor: String) {

        val displayMetrics = resources.displayMetrics

        try {
            // An empty value means black; parseInt takes a signed decimal color int, and any
            // non-numeric text throws into the image fallback below.
            val color = if (rawColor.isEmpty()) Color.BLACK else Integer.parseInt(rawColor)
            // The bitmap matches the display size and is filled with a single color.
            val bmp = Bitmap.createBitmap(displayMetrics.widthPixels, displayMetrics.heightPixels, Bitmap.Config.ARGB_8888)

            val canvas = Canvas(bmp)
            canvas.drawColor(color)

            WallpaperManager.getInstance(this).setBitmap(bmp)
        } catch (e1: Exception) {
            // Any failure above, from parsing or from setting the wallpaper, retries by treating
            // rawColor as an image source.
            WrapImageLoader.getInstance().loadImage(rawColor, object : WrapImageLoader.OnImageLoadCallback {
                override fun onImageLoaded(loaded: Bitmap?) {
                    if (loaded != null) {
                        // The loaded image is scaled to the display size first, and the source
                        // bitmap is recycled only after scaling has read it.
                        val bmp = BitmapScaler.scale(loaded, displayMetrics.widthPixels, displayMetrics.heightPixels)
                        loaded.recycle()

                        WallpaperManager.getInstance(this@SplashActivity).setBitmap(bmp)
                    }

                }

                // Load failures are ignored and the wallpaper stays as it was.
                override fun onFailed() {

                }
            })
        }

    }


    companion object Launcher {
        /**
         * Puts the flag and themeId extras that startHome later copies onto the Home intent.
         */
        fun start(context: Context, flag: Int, themeId: Int = 0) {

            context.startActivity(Intent(context, SplashActivity::class.java)
                    .putExtra("flag", flag)
                    .putExtra("themeId", themeId))
        }
    }
}
