/*
 * Builds a dialog that cannot be cancelled and lists ThemeNotifier's theme ids. Each row's apply
 * button unlocks on a schedule counted from the stored push-receive time, spaced by a remotely
 * configured number of hours. Everything is wired in init at construction. The gap and push time
 * are read once, so the countdowns show the values from when the dialog was built.
 */
package app.calvoto

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.RemoteConfigManager
import com.activeandroid.query.Select
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hack.launcher.beth.R
import com.ss.aris.open.util.TimeUtil
import com.ss.berris.configs.ThemeConfigurator
import com.ss.berris.impl.AppPrefs
import com.ss.berris.themes.Theme2
import com.usethisname.another.ptsd.alarm.AlarmTracker

class CalvoToDialog(context: Context, from: String) : android.app.Dialog(context, R.style.MGDialog) {

    init {
        // Logged when the dialog is constructed, not when show() is called, with the caller's from
        // tag as the event prefix.
        AlarmTracker.logEvent(context, "${from}_show")
        setContentView(R.layout.dialog_apply_ddaily_free_theme)
        // With cancelling off, back presses and outside touches do nothing, so the dialog closes
        // only through the cancel button or a row's button.
        setCancelable(false)
        findViewById<View>(R.id.btn_cancel).setOnClickListener{_ -> dismiss() }
        // Gap between unlocks, in hours. Multiplying by HOUR below turns it into a Long
        // millisecond count, so 24 becomes 86,400,000.
        val INTERVAL = RemoteConfigManager().getInt(RemoteConfigManager.alarmGapInHoursKey)

        val HOUR = (1000 * 60 * 60).toLong()
        val FIXED_INTERVALS = INTERVAL * HOUR
        val pushTime = AppPrefs(context).getReceivePushTime()
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)

        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = object : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.layout_item_daily_theme, ThemeNotifier.themeIds) {
            override fun convert(helper: BaseViewHolder, i: Int) {
                // The banner is set only when ThemeNotifier has an image for this theme id;
                // otherwise the row keeps whatever image it already had.
                ThemeNotifier.themeBanners[i]?.let {
                    helper.setImageResource(R.id.banner, it)
                }

                val index = helper.adapterPosition

                // each row unlocks one interval after the previous one, counted from the push time
                var offset = System.currentTimeMillis() - (pushTime + index * FIXED_INTERVALS)
                // With a 24-hour gap, 30 hours after the push time row 0 has an offset of +30h and
                // is enabled. Row 2 has an offset of 30h - 48h = -18h, so it is disabled and shows
                // the apply-in text with 18h broken down.
                if (offset < 0) {
                    helper.setEnabled(R.id.button, false)
                    helper.setText(R.id.button, context.getString(R.string.apply_in) + " " + TimeUtil.getDurationBreakdown(-offset))
                } else {
                    helper.setEnabled(R.id.button, true)
                    helper.setText(R.id.button, R.string.apply)
                }

                helper.setOnClickListener(R.id.button, {_ ->
                    val theme = Select().from(Theme2::class.java).where("sId = ?", i).executeSingle<Theme2?>()
                    if (theme != null) {
                        AlarmTracker.logEvent(context, "${from}_apply")
                        ThemeConfigurator.applyTheme(context, theme.configs, "")
                    }

                    dismiss()
                })
            }
        }
    }
}
