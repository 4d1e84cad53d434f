/*
 * Picks remotely configured campaigns and shows them as inline banners or interstitial screens,
 * and builds a horizontal theme picker whose clicks are gated by VIP status, points, purchases or
 * a preview dialog. findAndDisplayCampaign is the shared selection step: it loads the campaigns
 * for a remote key, keeps those whose wait interval has passed and whose display count is within
 * limits, and passes the least-shown one to a display callback, or calls failed if none qualifies.
 * showCampaignBanner and tryShowCampaign both go through it, and per-campaign display times and
 * counts are kept in InternalConfigs. Every theme path that applies a theme ends in applyTheme,
 * which clears hasNewThemes, applies the theme and then calls then.
 */
package com.ss.berris.market

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import billing.PurchaseDialog
import billing.UpgradeDialog
import com.activeandroid.query.Select
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import indi.shinado.piping.utils.DisplayUtil
import com.hack.launcher.beth.R
import com.ss.berris.PurchaseManager.PurchaseState
import com.ss.berris.analytics.Analytics
import com.ss.berris.configs.ConfigurationsFragment
import com.ss.berris.impl.AppConfig
import com.ss.berris.impl.AppPrefs
import com.ss.berris.launcher.ShareHelper
import com.ss.berris.store.EarnPointDialog
import com.ss.berris.store.StoreFragment
import com.ss.berris.themes.Theme2
import com.ss.berris.themes.ThemeApplier
import com.ss.berris.themes.ThemeFiles
import com.ss.berris.themes.UploadThemeActivity
import com.ss.common.Logger
import indi.shinado.piping.bridge.IConfigBridge
import com.ss.common.WrapImageLoader
import analytics.RemoteConfigManager
import indi.shinado.piping.config.InternalConfigs

class CampaignThemeHelper(val context: Activity, manager: AppPrefs? = null, private val bundle: Bundle? = null) {
    val configs = InternalConfigs(context)
    /**
     * When no AppPrefs is passed in, a new one is built from the activity.
     */
    val manager = manager ?: AppPrefs(context)

    /**
     * Binds each row by loading only the theme's preview image into the screenshot view, with a
     * placeholder shown until it loads.
     */
    private class ThemeAdapter(themes: MutableList<Theme2>, layout: Int, datas: MutableList<Theme2>) :
            BaseQuickAdapter<Theme2, BaseViewHolder>(layout, datas) {
        override fun convert(helper: BaseViewHolder, item: Theme2) {
            WrapImageLoader.getInstance()
                    .displayImage(item.preview, R.drawable.theme_placeholder, helper.getView<ImageView>(R.id.screenshot))
        }
    }

    companion object actions {
        private fun log(msg: String) {
            Logger.d("CampaignHelper", msg)
        }

        fun loadBanner(context: Context, url: String, imageView: ImageView) {
            if (url.startsWith("drawable://"))
                imageView.setImageResource(context.resources.getIdentifier(url.replace("drawable://", ""), "drawable", context.packageName))
            else
                WrapImageLoader.getInstance().displayImage(url, imageView)
        }

        fun logCampaignEvent(context: Context, id: String, from: String, msg: String) {
            // The label joins source and id, so from "home" and id "c1" log as "home_c1", with msg
            // as the value.
            Analytics.logEvent(context, "campaign_f", from + "_" + id , msg)
            log("from: $from, id: $id -> $msg")
        }

        /**
         * The campaign URL carries its action in query parameters. Without a type, a plain dialog
         * is shown only when both title and content are non-blank. Known types open their screen,
         * and an unknown type does nothing.
         */
        fun handleCampaignUrl(context: Activity, campaign: Campaign, bundle: Bundle? = null) {
            val url = campaign.url
            val uri = Uri.parse(url)

            val type = uri.getQueryParameter("type")
            val title = uri.getQueryParameter("title")
            val content = uri.getQueryParameter("content")
            Logger.d("Campaign", "dialog: $url, $type, $title, $content")

            if (type == null) {
                if (title.isNullOrBlank() || content.isNullOrBlank()) return

                AlertDialog.Builder(context, R.style.Base_Theme_AppCompat_Dialog)
                        .setTitle(title)
                        .setMessage(content)
                        .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
                        .show()
            } else when (type) {
                "configuration" -> ConfigurationsFragment.launch(context, bundle ?: Bundle())
                "theme_store" -> StoreFragment.open(context, null)
                "go_premium" -> PurchaseDialog.purchase(context, "campaign") {}
            }
        }
    }

    /**
     * then runs only on the paths where the campaign is not shown. launchInterstitial returns
     * true, so in practice that is only the high-priority skip branch.
     */
    private fun showCampaign(campaign : Campaign, from : String, then: () -> Unit) {
        log("displayCampaign")
        logCampaignEvent(context, campaign.id, from, "trigger")

        if (campaign.priority == Campaign.PRIORITY_TOP) {
            log("top priority")
            if (!launchInterstitial(campaign, from)) {
                log("campaign not displayed")
                then()
            }
        }
        else if (campaign.priority == Campaign.PRIORITY_HIGH) {
            log("high priority")
            // An even value from alternateTypeFor skips the campaign and continues with then. An
            // odd value launches it.
            val t = manager.alternateTypeFor(from)
            if (t % 2 == 0) {
                log("not to display campaign")
                then()
            } else if (!launchInterstitial(campaign, from)) {
                log("campaign not displayed")
                then()
            }
        }
        else {
            log("no priority")
            if (!launchInterstitial(campaign, from)) {
                log("campaign not displayed")
                then()
            }
        }

    }

    /**
     * Starts the interstitial screen and reports success unconditionally.
     */
    private fun launchInterstitial(campaign: Campaign, from: String): Boolean {
        InterstitialCampaignActivity.launch(context, from, campaign)
        return true
    }


    /**
     * The context parameter shadows the class property inside this method. failed runs when no
     * campaign is eligible. then runs only after the banner has been added to parent.
     */
    fun showCampaignBanner(context: Activity, remoteKey : String, parent: ViewGroup, isLarge : Boolean, from : String, then: () -> Unit = {}, failed: () -> Unit = {}) {
            findAndDisplayCampaign(remoteKey, { campaign : Campaign ->
                logCampaignEvent(context, campaign.id, from, "show")
                // Recording the display time restarts this campaign's interval wait, which
                // findAndDisplayCampaign checks next time.
                configs.updateCampaignLastDisplayTime(campaign.id)

                val view = LayoutInflater.from(context)
                        .inflate(if (isLarge) R.layout.layout_campaign_banner_large else R.layout.layout_campaign_banner_medium, parent, false)

                val banner = campaign.banner
                val bannerView = view.findViewById<ImageView>(R.id.campaign_banner)
                loadBanner(context, banner, bannerView)

                view.findViewById<TextView>(R.id.campaign_title).text = Html.fromHtml(campaign.title)
                view.findViewById<TextView>(R.id.campaign_content).text = Html.fromHtml(campaign.content)
                view.findViewById<TextView>(R.id.campaign_cta).text = Html.fromHtml(campaign.cta)
                view.findViewById<View>(R.id.campaign_cta).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        logCampaignEvent(context, campaign.id, from, "click")

                        // A non-persistent campaign is marked not to show again on its first
                        // click, before the URL is handled.
                        if (!campaign.persistent) {
                            configs.doNotShowCampaign(campaign.id)
                        }

                        if (campaign.url.startsWith("dialog://")) {
                            handleCampaignUrl(context, campaign)
                            return
                        }

                        if (campaign.url.startsWith("terminal://")) {
                            if (campaign.url.replace("terminal://", "") == "upload") {
                                context.startActivity(Intent(context, UploadThemeActivity::class.java).putExtra("package", context.packageName))
                            }
                            return
                        }

                        // Any URL without a recognised scheme is shared as plain text.
                        ShareHelper.shareText(context, campaign.url)
                    }
                })


                parent.addView(view)
                then()
            }, failed)
    }

    /**
     * Returns true when a campaign was chosen. then is also passed as failed, so it runs at once
     * when nothing is eligible, or later when showCampaign declines to display.
     */
    fun tryShowCampaign(remoteKey: String, from: String, then: () -> Unit = {}): Boolean{
        return findAndDisplayCampaign(remoteKey, { showCampaign(it, from, then) }, then)
    }

    fun findAndDisplayCampaign(remoteKey : String, display: (campaign: Campaign) -> Unit, failed: () -> Unit): Boolean {
        val campaigns = Campaign.loadCampaigns(context, remoteKey)
        log("$remoteKey -> size: ${campaigns.size}")

        var chosen : Campaign? = null
        // fewestTries starts at 100, so a campaign already shown 100 or more times is never picked, even
        // if its maxTries is higher.
        var fewestTries = 100

        campaigns.forEach {
            val lastDisplay = configs.getCampaignLastDisplayTime(it.id)
            // Whole minutes since the last display. For example, 125,000 ms gives 2, which passes
            // an interval of 2 but fails an interval of 3.
            val trigger = (System.currentTimeMillis() - lastDisplay) / 60_000
            val tries = configs.getCampaignDisplayTimes(it.id)
            log("trigger: $trigger, ${it.interval} -> $tries, ${it.maxTries}")

            // Because the check uses <=, a campaign with maxTries 3 is still eligible after 3
            // displays. The strict < below keeps the earliest campaign on ties: with A at 2 tries
            // and B and C at 1, B wins.
            if (trigger >= it.interval && tries <= it.maxTries){
                if (tries < fewestTries) {
                    fewestTries = tries
                    chosen = it
                }
            } else {
                log("not ready to display. try next")
            }
        }

        // apply is inline, so this return leaves findAndDisplayCampaign itself, and failed is
        // skipped.
        chosen?.apply {
            display(this)
            return true
        }
        log("no campaign")
        failed()
        return false
    }

    /**
     * @param recyclerView used to layout the theme list
     * @param then invoked after a clicked theme is applied
     * @param reverse list in reverse order
     */
    fun setupThemeList(recyclerView: RecyclerView, from: String, reverse: Boolean, then: () -> Unit) {
        recyclerView.visibility = View.VISIBLE
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        // Only themes in this app's default theme package are listed, newest lastUpdateTime first.
        // reverse flips the list in place to oldest first before the adapter sees it.
        val themes = Select().from(Theme2::class.java)
                .where("packageName = ?", ThemeFiles.getDefaultPackage(context.packageName))
                .orderBy("lastUpdateTime DESC")
                .execute<Theme2>()

        if(reverse) { themes.reverse() }
        val adapter = ThemeAdapter(themes, R.layout.item_theme_fixed_height, themes)
        recyclerView.adapter = adapter

        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            // The 4dp gap is split evenly between the two sides of each item. At density 2 that is
            // 8 px, giving 4 px left and 4 px right, so neighbours sit 8 px apart.
            private val spacing = DisplayUtil.dip2px(context, 4f)
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.left = (spacing / 2f).toInt()
                outRect.right = (spacing / 2f).toInt()
            }
        })

        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                val theme = adapter.getItem(position) as Theme2

                // If the default-theme reset handles the click, then is called with no gating.
                if (ThemeApplier.resetDefaultTheme(context, theme)) {
                    then()
                    return
                }

                val isPremiumVip = manager.isPremiumVip()
                val points = manager.getPoints()

                // VIP users, or users with at least 50 points, apply directly. No points are
                // deducted here.
                if (isPremiumVip || points >= 50) {
                    applyTheme(theme, then)
                    return
                }

                // Premium builds go straight to the purchase flow and skip the remote strategy.
                if (AppConfig.isPremium()) {
                    checkThemeAndApply(theme, then)
                    return
                }

                // Strategy 1 previews when the user has any points and otherwise purchases.
                // Strategy 0 always purchases. Any other value previews. from is passed on as
                // previewTheme's remoteKey.
                val strategy = RemoteConfigManager().getInt(RemoteConfigManager.applyThemeStrategyKey)
                when (strategy) {
                    1 -> {
                        if (points > 0) {
                            previewTheme(theme, from, then)
                        } else {
                            checkThemeAndApply(theme, then)
                        }
                    }
                    0 -> {
                        checkThemeAndApply(theme, then)
                    }
                    else -> {
                        previewTheme(theme, from, then)
                    }
                }

            }
        })
    }

    private fun applyTheme(theme: Theme2, then: () -> Unit) {
        // The new-themes flag is cleared before the theme is applied.
        configs.hasNewThemes = ""
        ThemeApplier.applyTheme(context, theme)
        then()
    }

    private fun previewTheme(theme: Theme2, remoteKey : String, then: () -> Unit) {
        // The theme is applied only when the dialog reports APPLIED. Any other result ends here
        // without calling then.
        EarnPointDialog(context, remoteKey, theme.preview).showThen {
            if (it != IConfigBridge.Status.APPLIED) return@showThen
            applyTheme(theme, then)
        }
    }

    private fun checkThemeAndApply(theme: Theme2, then: () -> Unit) {
        // VIP, single purchase and earned points all apply the theme. Any other state shows the
        // upgrade dialog for non-premium builds, and then is not called.
        PurchaseDialog.purchase(context, "applyTheme") {
            when (it) {
                PurchaseState.PURCHASED_VIP,
                PurchaseState.PURCHASED_SINGLE,
                PurchaseState.EARN_POINTS,
                -> applyTheme(theme, then)

                else -> {
                    if (!AppConfig.isPremium()) {
                        UpgradeDialog(context, "applyTheme", UpgradeDialog.defaultType()).show()
                    }
                }
            }
        }
    }
}
