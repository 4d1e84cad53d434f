// Stand-in for the "3d" rewarded ad network's provider (the ad service is not available): like
// the AppLovin stand-in, every load fills with a plain placeholder, a dialog saying "Ad"; showing
// it starts the "video", closing it completes it and earns the reward of 10. The callbacks are
// posted on the main looper.
package feed.ads.rewarded.mediation.threed

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.TextView
import com.ss.common.ads.RewardedAd
import com.ss.common.ads.RewardedAdListener

class ThreeDAdProvider : RewardedAd {

    private val main = Handler(Looper.getMainLooper())
    private var activity: Activity? = null
    private var listener: RewardedAdListener? = null
    private var ready = false

    override fun load(context: Context, id: String, listener: RewardedAdListener?) {
        activity = context as Activity
        this.listener = listener
        main.post {
            ready = true
            this.listener?.onAdLoaded()
        }
    }

    override fun show(): Boolean {
        if (!ready) return false
        ready = false
        Dialog(activity!!, android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply {
            setContentView(TextView(context).apply {
                text = "Ad"
                textSize = 48f
                gravity = Gravity.CENTER
                setOnClickListener { dismiss() }
            })
            setOnDismissListener {
                main.post {
                    listener?.onVideoCompleted()
                    listener?.onReward(10)
                    listener?.onAdClosed()
                }
            }
            show()
        }
        main.post { listener?.onVideoStarted() }
        return true
    }

    override fun destroy(context: Context) {
        listener = null
        ready = false
    }
}
