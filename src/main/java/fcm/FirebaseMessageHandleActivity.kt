package fcm

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.calvoto.CalvoToDialog
import app.calvoto.ThemeNotifier
import com.activeandroid.query.Select
import com.ss.berris.impl.AppPrefs
import com.ss.berris.splash.SplashActivity
import com.ss.berris.store.StoreFragment
import com.ss.berris.themes.Theme2
import com.ss.berris.themes.ThemeApplier
import com.usethisname.another.ptsd.alarm.AlarmTracker

/**
 * Opened from the new-theme notification. A payload id "th_<id>" names a theme: one of
 * ThemeNotifier's daily themes opens the daily free theme dialog, a stored theme is applied and the
 * launcher opens; otherwise the payload's action runs ("aris://theme_store" opens the store).
 */
class FirebaseMessageHandleActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val id = intent.getStringExtra("id") ?: ""
        // Logged before any branch, so every open counts as a click, even with no id.
        AlarmTracker.track(this, id, "click")
        val prefs = AppPrefs(this)
        // the icon of a clicked notification is kept for later ones
        prefs.takeNotificationIcon()
        // "th_12" gives 12; "th_x" or any other id gives null.
        val themeId = if (id.startsWith("th_")) id.removePrefix("th_").toIntOrNull() else null
        // a clicked theme is not offered by the alarm again
        prefs.addClickedThemeId(themeId)

        // Daily themes are checked first, so one also stored locally opens the dialog rather than
        // being applied.
        if (themeId != null && ThemeNotifier.themeBanners[themeId] != null) {
            val dialog = CalvoToDialog(this, "push")
            // The activity stays under the dialog and closes with it.
            dialog.setOnDismissListener { finish() }
            dialog.show()
            return
        }

        // Stored themes are matched by sId, the number from the payload id.
        val theme = themeId?.let { Select().from(Theme2::class.java).where("sId = ?", it).executeSingle<Theme2?>() }
        if (theme != null) {
            // a theme needing a newer app version leaves its update dialog up instead
            if (!ThemeApplier.checkMinVersion(this, theme)) return
            ThemeApplier.applyTheme(this, theme)
            // The theme is applied before the launcher is started, so it opens with the new theme.
            SplashActivity.start(this, FcmPayload.NOTIFICATION_FLAG, themeId)
        } else if (Uri.parse(intent.getStringExtra("action") ?: "").host == "theme_store") {
            // Only the host is compared, so any scheme with host theme_store opens the store; a
            // missing action does nothing.
            StoreFragment.open(this, null)
        }
        // Also reached when nothing matched, so the activity never lingers.
        finish()
    }

    companion object {
        /**
         * Only id and action travel; onCreate reads nothing else.
         */
        fun createIntent(context: Context, payload: FcmPayload): Intent =
            Intent(context, FirebaseMessageHandleActivity::class.java)
                .putExtra("id", payload.id)
                .putExtra("action", payload.action)
    }
}
