package com.ss.berris.home

import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import analytics.RemoteConfigManager
import com.hack.launcher.beth.R
import com.ss.berris.IDialog
import com.ss.berris.IPremium
import com.ss.berris.ads.AdManager
import com.ss.berris.ads.BaseInterstitialHome
import com.ss.berris.market.CampaignThemeHelper
import com.ss.berris.profile.SetProfileDialog
import com.ss.berris.store.ApplyForFreeDialog
import com.ss.berris.store.EarnPointDialog
import com.ss.views.LoadingDialog
import indi.shinado.piping.abstraction.TerminalHelper
import indi.shinado.piping.account.LoginRequestEvent
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserManager
import indi.shinado.piping.bill.PurchaseItem
import indi.shinado.piping.bridge.IConfigBridge
import org.greenrobot.eventbus.Subscribe

/**
 * The home activity: the launcher named by LauncherPreference runs inside it, and it answers the
 * host bridges the launchers and their pipes cast it to.
 */
class Home : BaseInterstitialHome(), IPremium, IConfigBridge, IDialog {

    val campaignHelper by lazy { CampaignThemeHelper(this, bPref) }

    private var loading: LoadingDialog? = null

    override fun createDialog(): Dialog {
        // Dialogs get the R.style.Dialog theme through a wrapper around this activity.
        return Dialog(BaseHomeContextWrapper(this, R.style.Dialog))
    }

    /**
     * Each call builds a new dialog.
     */
    override fun getDialog(): Dialog = createDialog()

    override fun showDialog(view: View, button: String, listener: DialogInterface.OnClickListener) {
        showPositiveDialog(view, button, listener)
    }

    /** Premium by purchase, VIP, points or invitation. */
    override fun isPremium(): Boolean {
        return bPref.isPremiumAny()
    }

    /**
     * The unlock dialog for `from`, as the theme store picks it: the free-apply dialog (an
     * interstitial; applyNow starts it at once) when rewarded videos are off, otherwise the
     * earn-points dialog (a rewarded video, or go premium).
     */
    override fun earnPoints(from: String, preview: String, applyNow: Boolean, then: (IConfigBridge.Status) -> Unit) {
        // When the remote flag is true, rewarded videos are off and the free-apply dialog is used.
        if (RemoteConfigManager().getBoolean(RemoteConfigManager.rewardedNotEnabledKey)) {
            ApplyForFreeDialog(this, from, preview).showAndThen(applyNow, then)
        } else {
            EarnPointDialog(this, from, preview).showThen(then)
        }
    }

    override fun displayThemes(from: String) {
        TerminalHelper.go(this, 2, 1048592)
    }

    /** The unlock dialog with nothing to preview: a free method, or the purchase it offers. */
    fun callDisplayFreeMethodOrPurchase(source: String, then: (IConfigBridge.Status) -> Unit) {
        // An empty preview and applyNow false mean there is no theme to show or apply at once.
        earnPoints(source, "", false, then)
    }

    /** The go-premium interstitial for source; offerPremium asks for premium once it was shown. */
    fun callDisplayInterstitial(source: String, offerPremium: Boolean) {
        logMessage("interstitial for $source")
        displayAd(AdManager.premiumId()) {
            // Premium is offered only when asked for and only after the ad succeeded.
            if (offerPremium && it == AdResult.SUCCEED) checkGoPremiumAfterAds()
        }
    }

    fun showLoading(show: Boolean) {
        // Any loading dialog is dismissed first, so at most one is ever up.
        loading?.dismiss {}
        loading = if (show) LoadingDialog(this, this).apply { show() } else null
    }

    /** A bought VIP: the app is premium from now on and the signed-in user is saved as VIP. */
    fun handlePurchaseResult(userInfo: UserInfo, purchase: PurchaseItem) {
        logMessage("purchased ${purchase.sku}")
        // Premium is set locally as well as on the user's saved profile.
        bPref.setPremiumVip(true)
        userInfo.isVIPPremium = true
        UserManager(this).updateProfile(userInfo)
    }

    /** A pipe asks for a sign-in: the profile dialog signs the user in. */
    @Subscribe
    fun onLoginRequest(event: LoginRequestEvent) {
        SetProfileDialog(this, UserManager(this).user, event.entryMode, event.layoutVariant).show()
    }
}
