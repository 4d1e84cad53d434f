package com.ss.berris.home

import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import com.hack.launcher.beth.R
import com.ss.berris.IDialog
import com.ss.berris.IPremium
import com.ss.berris.ads.BaseInterstitialHome
import indi.shinado.piping.abstraction.TerminalHelper
import indi.shinado.piping.bridge.IConfigBridge

/**
 * The home activity: the launcher named by LauncherPreference runs inside it, and it answers the
 * host bridges the launchers and their pipes cast it to.
 */
class Home : BaseInterstitialHome(), IPremium, IConfigBridge, IDialog {

    override fun createDialog(): Dialog {
        return Dialog(BaseHomeContextWrapper(this, R.style.Dialog))
    }

    override fun getDialog(): Dialog = createDialog()

    override fun showDialog(view: View, button: String, listener: DialogInterface.OnClickListener) {
        showPositiveDialog(view, button, listener)
    }

    /** Premium by purchase, VIP, points or invitation. */
    override fun isPremium(): Boolean {
        return bPref.isPremiumAny()
    }

    /** Unlocking goes through the theme store's earn-points page; nothing is applied here. */
    override fun earnPoints(from: String, preview: String, applyNow: Boolean, then: (IConfigBridge.Status) -> Unit) {
        TerminalHelper.go(this, 2, 1048592)
        then(IConfigBridge.Status.NONE)
    }

    override fun displayThemes(from: String) {
        TerminalHelper.go(this, 2, 1048592)
    }
}
