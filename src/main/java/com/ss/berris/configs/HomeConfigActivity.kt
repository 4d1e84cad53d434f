/*
 * Shows an animated menu of launcher actions (theme store, wallpaper, configuration, restart) on
 * top of the wallpaper-choosing base activity. onCreate sets up billing, the close button and the
 * list, then animateIn fades the root in and fills the adapter after a 100 ms delay. animateOut
 * empties the list, plays the reverse animation and finishes once the animation time has passed.
 * Tapping a row runs its action, or opens a purchase dialog when the row is locked. EventBus
 * subscriptions, registered in onCreate and removed in onDestroy, close the menu after a wallpaper
 * is set and lock or unlock the row at position 1.
 */
package com.ss.berris.configs

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import billing.BillingManager
import billing.PurchaseDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.SimpleClickListener
import com.hack.launcher.beth.R
import com.ryg.dynamicload.DLPlugin
import com.ss.arison.events.InitTextEvent
import com.ss.berris.LaunchExtras
import com.ss.berris.analytics.Analytics
import com.ss.berris.flags.BooleanPair
import com.ss.berris.profile.reward.RewardEntry
import com.ss.berris.store.StoreFragment
import com.ss.common.base.SystemBars
import indi.shinado.piping.config.RestartEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import promo.StartupHelper

class HomeConfigActivity : WallpaperActivity() {

    companion object {
        /**
         * Starts without a window animation because the screen animates its own views; the
         * activity later reads "flag" and "wallpaper" from this intent's extras.
         */
        fun start(context: Activity, theme: DLPlugin, pkg: String) {
            val intent = Intent(context, HomeConfigActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)

            intent.putExtras(LaunchExtras().buildExtras(context, theme, pkg))
            context.startActivity(intent)
        }
    }

    /**
     * Page name sent with every Analytics.track call made from this menu.
     */
    val analyticsPage: String = "HomeConfig2"

    private val shortcutRequestCode = 200
    /**
     * Used for both the enter and exit animations and as the delay before finish in animateOut, so
     * the activity closes only after its fade-out ends.
     */
    private val animDuration: Long = 240L

    /**
     * Binds each HomeConfig row: lock badge visibility, icon and label, all tinted with the same
     * colour.
     */
    val configAdapter = object : BaseQuickAdapter<HomeConfig, BaseViewHolder>(R.layout.layout_item_home_config) {
        override fun convert(helper: BaseViewHolder, item: HomeConfig) {

            helper.setVisible(R.id.home_config_locked, item.isLocked)
            helper.setImageResource(R.id.home_config_icon, item.iconRes)
            helper.setText(R.id.home_config_label, item.labelRes)

            helper.itemView.tag = helper.adapterPosition

            var color = Color.WHITE

            // Only the row at position 0 is tinted blue. That row is the store entry when the
            // store is enabled, otherwise the wallpaper entry; all other rows are white.
            if (helper.adapterPosition == 0)
                color = resources.getColor(R.color.blue)

            helper.setTextColor(R.id.home_config_label, color)
            helper.getView<ImageView>(R.id.home_config_icon).setColorFilter(color)

            helper.addOnClickListener(View.NO_ID)

        }

    }

    /**
     * Rows are added 100 ms after the call, so they enter through the item animator after the
     * screen has begun fading in. The row order is fixed: store (optional), wallpaper,
     * configuration (optional), restart.
     */
    private fun populateItems() {
        val handler = Handler()
        handler.postDelayed({

            // A missing extra reads as 0, which leaves out the configuration row; any positive
            // value adds it.
            val flag = intent.getIntExtra("flag", 0)

            // The store row opens the store for the current package with the wallpaper extra, then
            // closes this menu.
            if (StartupHelper.helper.isStoreEnabled)
                configAdapter.data.add(HomeConfig(iconRes = R.drawable.ic_config_theme, labelRes = R.string.config_themes, action = Runnable {
                    Analytics.track(this@HomeConfigActivity, analyticsPage, "store")
                    StoreFragment.navigator.launchWithBundle(this@HomeConfigActivity, currentPkg, intent.getStringExtra("wallpaper"))
                    finish()
                }))

            configAdapter.data.add(HomeConfig(iconRes = R.drawable.ic_config_wallpaper, labelRes = R.string.config_wallpaper, action = Runnable {
                Analytics.track(this@HomeConfigActivity, analyticsPage, "wallpaper")
                showWallpaperChooser()
            }))

            if (flag > 0)
                configAdapter.data.add(HomeConfig(iconRes = R.drawable.ic_settings, labelRes = R.string.config, action = Runnable {
                    Analytics.track(this@HomeConfigActivity, analyticsPage, "config")
                    openConfig()
                }))

            configAdapter.data.add(HomeConfig(iconRes = R.drawable.ic_restart, labelRes = R.string.restart, action = Runnable {
                Analytics.track(this@HomeConfigActivity, analyticsPage, "restart")
                restartApp()
            }))

            // Every item added above, two to four of them, is announced as inserted.
            configAdapter.notifyItemRangeInserted(0, configAdapter.data.size)

        }, 100)

    }

    @SuppressLint("WrongViewCast")
    private fun animateIn() {

        populateItems()

        // The whole screen starts fully transparent and fades to opaque over animDuration.
        val v = findViewById<View>(R.id.root)
        v.alpha = 0f
        v.animate().alpha(1f).setDuration(animDuration).start()

        val btn = findViewById<ImageView>(R.id.btn_close)
        btn.scaleX = 0f
        btn.scaleY = 0f
        btn.alpha = 0f

        // The close button spins back from two full turns (720°) to 0 while growing from nothing,
        // and the overshoot gives a small bounce at the end.
        btn.rotation = 720f
        btn.animate().scaleX(1f).scaleY(1f).alpha(1f)
                .setDuration(animDuration)
                .setInterpolator(OvershootInterpolator())
                .rotation(0f)
                .start()

    }


    @SuppressLint("WrongViewCast")
    private fun animateOut() {

        // Rows are cleared first so they animate out together with the fade.
        configAdapter.clear()

        val v = findViewById<View>(R.id.root)

        v.animate().alpha(0f).setDuration(animDuration).start()

        val btn = findViewById<ImageView>(R.id.btn_close)
        btn.animate().scaleX(0f)
                .scaleY(0f)
                .alpha(0f)
                .setDuration(animDuration)
                .setInterpolator(DecelerateInterpolator())
                .rotation(720f)
                .start()

        // finish runs only after the exit animation has had animDuration to play, and the window
        // transition is disabled so no second animation follows it.
        val handler = Handler()
        handler.postDelayed({
            overridePendingTransition(0, 0)
            finish()
        }, animDuration)
    }

    /**
     * Replaces this menu with the configurations screen and passes the same launch extras along.
     */
    private fun openConfig() {
        ConfigurationsFragment.launch(this, intent.extras)
        finish()
    }

    lateinit var billingManager: BillingManager
    private fun setupBilling() {
        val flag = intent.getIntExtra("flag", 0)

        if (!bPref.isProByConfig()) {
            val flagSet = LaunchExtras.flagSet
            hasFlag(flag, flagSet.currentFlags())
        }

        // billingManager must be created here, before any tap can happen, because onItemClick
        // passes it to PurchaseDialog and reading it uninitialised would throw.
        billingManager = BillingManager(this)
        billingManager.attach(this)
    }

    private fun setupRecyclerView() {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = configAdapter
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Insert and remove animations of the rows come from ConfigItemAnimator.
        recyclerView.itemAnimator = ConfigItemAnimator()
        recyclerView.addOnItemTouchListener(object : SimpleClickListener() {
            override fun onItemChildLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

            }

            // Only whole-row taps act. A locked row opens the purchase dialog instead of running
            // its action; the child-click and long-click callbacks do nothing.
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                val item = adapter.getItem(position) as HomeConfig

                if (item.isLocked) {
                    Analytics.track(this@HomeConfigActivity, analyticsPage, "goPremium")
                    PurchaseDialog(this@HomeConfigActivity, billingManager, "Wallpaper").show()
                } else
                    item.action.run()
            }

            override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

            }

        })
    }

    /**
     * Toggles only the row at position 1. With the store enabled that is the wallpaper row,
     * otherwise it is the configuration or restart row. When the list has one row or none (before
     * the delayed fill, or after animateOut cleared it), nothing changes.
     */
    private fun updatePremiumItem(enabled: Boolean) {
        if (configAdapter.itemCount <= 1) return
        val item = configAdapter.data[1]
        item.isLocked = !enabled
        configAdapter.notifyItemChanged(1)
    }


    /**
     * Posts RestartEvent for whichever subscriber performs the restart, then closes without a
     * transition.
     */
    private fun restartApp() {
        overridePendingTransition(0, 0)
        EventBus.getDefault().post(RestartEvent())
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A successful shortcut result is re-broadcast with the app's own action on Android O and
        // later, and with the legacy launcher install action on older versions. The menu then
        // animates out whether or not the result was OK.
        if (requestCode == shortcutRequestCode) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
                    data.action = "com.ss.aris.create_shortcut"
                else
                    data.action = "com.android.launcher.action.INSTALL_SHORTCUT"
                sendBroadcast(data)
            }

            animateOut()
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_config)
        SystemBars.setup(this)
        EventBus.getDefault().register(this)

        Analytics.track(this, analyticsPage, "display")

        bPref.getPoints()

        setupBilling()

        findViewById<View>(R.id.btn_close).setOnClickListener { animateOut() }

        setupRecyclerView()
        animateIn()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * WallpaperActivity posts this event after saving a gallery image or a colour, so choosing a
     * wallpaper closes the menu.
     */
    @Subscribe
    fun onWallpaperSetEvent(event: InitTextEvent) {
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back plays the exit animation instead of finishing at once, and the key is reported as
        // handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            animateOut()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    @Subscribe
    fun onPointsRefreshed(reward: RewardEntry) {
        // Point totals of 20 or more unlock the row; lower totals, for example 19, leave its lock
        // state unchanged.
        if (reward.value >= 20)
            updatePremiumItem(true)
    }

    @Subscribe
    fun onPremiumChange(event: BooleanPair) {
        // event.first carries the new premium state: true unlocks the row at position 1 and false
        // locks it.
        updatePremiumItem(event.first)
    }

    /**
     * True only when every bit of flag is also set in flags. For example, flags 6 with flag 2
     * gives 6 and 2 = 2, so true; flags 6 with flag 3 gives 2, which is not 3, so false. A flag of
     * 0 is always true.
     */
    private fun hasFlag(flags: Int, flag: Int): Boolean {
        return flags and flag == flag
    }
}
