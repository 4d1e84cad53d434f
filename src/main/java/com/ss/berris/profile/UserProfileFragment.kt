/*
 * Shows the signed-in user's profile: usage stats, achievement badges and the installed theme
 * packages. In onViewCreated the buttons get their listeners, a BillingManager is created and
 * attached to the activity, and the stats and badges are set up. onPause and onResume pass on to
 * that manager, and onResume also refreshes the badge images. A badge click logs a "show" event
 * and opens a badge dialog, whose button logs "click" and then runs the badge's action. When the
 * superclass reports the counted agents, onAgentsCounted rebuilds the theme list and refreshes the
 * collector badges from the list size.
 */
package com.ss.berris.profile

import android.app.Dialog
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import app.namecard.NameCardGenerator

import billing.BillingManager
import billing.PurchaseDialog
import billing.UpgradeDialog

import com.hack.launcher.beth.R
import com.ss.aris.open.pipes.ExecutionStatistics
import com.ss.berris.PurchaseManager
import com.ss.berris.analytics.Analytics
import com.ss.berris.impl.AppConfig
import com.ss.berris.launcher.HomeLauncherChecker
import com.ss.berris.launcher.ShareHelper
import com.ss.berris.store.StoreFragment
import com.ss.common.ui.share.ShareDialog
import analytics.RemoteConfigManager
import promo.SocialLinks

import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserLoginEvent
import indi.shinado.piping.account.UserManager

import kotlinx.android.synthetic.main.fragment_user_profile.*

import org.greenrobot.eventbus.EventBus

/**
 * 用户详情 profile
 */
class UserProfileFragment : AgentFragment() {
    /**
     * Set in onViewCreated, which the fragment lifecycle runs before onResume and onPause, so both
     * callbacks find it assigned.
     */
    lateinit var billingManager: BillingManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
        = inflater.inflate(R.layout.fragment_user_profile, container, false)

    override fun onPause() {
        super.onPause()
        billingManager.onPause()
    }

    override fun onResume() {
        super.onResume()
        billingManager.onResume()
        // Passes no argument, so the default declared on the superclass method is used, and the
        // null branch of the override decides which badges are redrawn.
        updateBadges()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btn_more.visibility = View.GONE

        btn_share.setOnClickListener {
            // A missing user gives empty strings for nickname, picture and invitation code, so a
            // card is still made; the bitmap reaches shareImage with an empty URL.
            NameCardGenerator.generateQrCode(context, user?.nickName ?: "", user?.profilePic ?: "", level, user?.invitationCode ?: "") {
                shareImage("", it)
            }
        }

        btn_sign_out.setOnClickListener {
            UserManager(context).signOut()
            // Posting a null user tells subscribers that nobody is signed in before the hosting
            // activity closes.
            EventBus.getDefault().post(UserLoginEvent(null))
            activity?.finish()
        }

        // Created before the badges are wired, because the premium and VIP badge actions open
        // PurchaseDialog, which needs this manager.
        billingManager = BillingManager(context)
        billingManager.attach(activity)

        btn_more_themes.setOnClickListener { StoreFragment.navigator.open(context,context.packageName) }

        showStats()
        initBadges()
    }


    private fun initBadges(){
        badge_home.bindBadgeClick(R.drawable.badge_home,R.string.badge_desc_home){
            HomeLauncherChecker(context).setAsDefaultHome()
        }

        badge_premium.bindBadgeClick(R.drawable.badge_premium,R.string.badge_desc_premium){
            // The purchase dialog opens only for users with no premium of any kind; owners just
            // see the badge dialog close.
            if(!(bPref.isPremiumAny())){
                showPurchaseDialog()
            }
        }

        badge_vip.bindBadgeClick(R.drawable.badge_vip,R.string.badge_desc_vip){
            // This checks VIP alone, so a user with another premium tier can still be offered the
            // purchase here.
            if(!(bPref.isPremiumVip()) ){
                showPurchaseDialog()
            }
        }

        badge_collector_1.bindBadgeClick(R.drawable.badge_collector_1,R.string.badge_desc_collector_1){
            StoreFragment.navigator.open(context,context.packageName)
        }
        badge_collector_2.bindBadgeClick(R.drawable.badge_collector_2,R.string.badge_desc_collector_2){
            StoreFragment.navigator.open(context,context.packageName)
        }

        // the share badge only shows its dialog
        badge_share.bindBadgeClick(R.drawable.badge_share,R.string.badge_desc_share){
        }
    }

    /**
     * The view's tag is cast with `as String`, so every badge view needs a String tag, or the
     * click throws; the tag names the badge in both analytics events.
     */
    private fun View.bindBadgeClick(drawable: Int, description: Int, action: () -> Unit) {
        setOnClickListener {
            Analytics.logEvent(this@UserProfileFragment.context, "Badge", "show", tag as String)
            showBadgeDialog(drawable, description) {
                Analytics.logEvent(this@UserProfileFragment.context, "Badge", "click", tag as String)
                action()
            }
        }
    }

    private fun showStats(){
        // Shows how many entries the configurations collection holds.
        value_customization_tv.text =
                configurations.size().toString()

        // Launch counts come from the shared ExecutionStatistics instance for this context.
        ExecutionStatistics.getInstance(context).run {
            value_launches_tv.text =
                    launches().toString()
            value_launch_cat_tv.text =
                    category().toString()
        }
    }

    private fun showBadgeDialog(drawable: Int, description: Int, action: () -> Unit) {
        Dialog(context, R.style.MGDialog).apply {
            setContentView(R.layout.dialog_badge)
            findViewById<TextView>(R.id.badge_text).setText(description)
            findViewById<ImageView>(R.id.badge_icon).setImageResource(drawable)
            findViewById<View>(R.id.badge_button).setOnClickListener {
                // The dialog closes before the action runs, so a dialog the action opens (for
                // example the purchase dialog) is not left stacked under it.
                dismiss()
                action()
            }
            show()
        }
    }



    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onAgentsCounted(list: List<ResolveInfo>) {
        super.onAgentsCounted(list)
        // The list size goes in as a non-null value, so only the two collector badges are redrawn.
        updateBadges(list.size)
        val pm = context.packageManager
        // Old rows are removed first; without this each repeated count would add the themes again.
        installed_themes_group.removeAllViews()
        val layoutInflater = LayoutInflater.from(context)
        val resolves = HashMap<String, ResolveInfo>()

        list.forEach {
            val packageName = it.activityInfo.packageName
            // Keyed by package name, so a second entry from the same package replaces the first in
            // the map, while each entry still gets its own row.
            resolves[packageName] = it
            val view = layoutInflater.inflate(R.layout.item_installed_aris_theme, installed_themes_group, false).apply {
                val nameTv = findViewById<TextView>(R.id.app_name)
                nameTv.text = it.activityInfo.loadLabel(pm)
                val icon = it.activityInfo.loadIcon(pm)

                nameTv.setTextColor(Color.WHITE)

                findViewById<ImageView>(R.id.app_icon).setImageDrawable(icon)

                setOnClickListener {

                    // Tapping a row shares a store link for that theme's package instead of
                    // opening it.
                    var url = SocialLinks.buildStoreUrl(this@UserProfileFragment.context, packageName)
                    ShareHelper.shareText(this@UserProfileFragment.context,url)
                }
            }

            installed_themes_group.addView(view)
        }
    }

    override fun bindUser(user: UserInfo?) {

    }
    override fun updateBadges(data:Int?):Int{
        val res=super.updateBadges(data)

        // Null redraws the home, premium, VIP and share badges; any number redraws the collector
        // badges. Either way the image is the colored one when hasBadge says the flag is set, and
        // the gray one otherwise.
        if(data==null){
            badge_home.setImageResource(if (hasBadge(FLAG_HOME)) R.drawable.badge_home else R.drawable.badge_home_gray)
            badge_premium.setImageResource(if (hasBadge(FLAG_PREMIUM)) R.drawable.badge_premium else R.drawable.badge_premium_gray)
            badge_vip.setImageResource(if (hasBadge(FLAG_VIP)) R.drawable.badge_vip else R.drawable.badge_vip_gray)
            badge_share.setImageResource(if (hasBadge(FLAG_SHARED)) R.drawable.badge_share else R.drawable.badge_share_gray)
        }
        else{
            badge_collector_1.setImageResource(if (hasBadge(FLAG_LEVEL_1)) R.drawable.badge_collector_1 else R.drawable.badge_collector_1_gray)
            badge_collector_2.setImageResource(if (hasBadge(FLAG_LEVEL_2)) R.drawable.badge_collector_2 else R.drawable.badge_collector_2_gray)
        }

        return res
    }

    fun showPurchaseDialog(){
        // Uses activity!!, so it throws if the fragment is not attached.
        val dialog = PurchaseDialog(activity!!, billingManager, "config")
        dialog.setOnStatusListener {
            // An upgrade offer follows only when all these hold: the status is not a single or VIP
            // purchase or earned points, the remote flag is on, and AppConfig reports no purchase.
            // A closed dialog with another status and the flag on, for instance, leads to the
            // UpgradeDialog.
            if(it!= PurchaseManager.PurchaseState.PURCHASED_SINGLE &&
                    it!=PurchaseManager.PurchaseState.PURCHASED_VIP &&  it!=PurchaseManager.PurchaseState.EARN_POINTS&&
                    RemoteConfigManager().getBoolean(RemoteConfigManager.displayEarnPointsDialogKey) &&  !AppConfig.isPurchased()){
                val dialog= UpgradeDialog(activity!!, "config", UpgradeDialog.defaultType())
                dialog.show()
            }
        }
        dialog.show()
    }

    private fun shareImage(url: String, bitmap: Bitmap?) {
        ShareDialog(context,url).run {
            setBitmap(bitmap)
            setCallback(object : ShareDialog.ShareCallback {
                // No per-platform work is done when the user picks a target.
                override fun share(platform: String) {

                }
            })
            show()
        }
    }
}
