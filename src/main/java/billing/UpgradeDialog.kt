package billing

import android.app.Activity
import android.app.Dialog
import com.hack.launcher.beth.R

// screens2 minimal stand-in for screens1's UpgradeDialog.
class UpgradeDialog(activity: Activity, private val from: String, private val mode: Int) : Dialog(activity, R.style.MGDialog) {
    companion object {
        fun defaultMode(): Int = 0
    }
}
