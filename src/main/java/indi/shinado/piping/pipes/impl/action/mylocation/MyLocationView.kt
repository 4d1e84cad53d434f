package indi.shinado.piping.pipes.impl.action.mylocation

import android.Manifest
import android.graphics.Bitmap
import android.view.View
import app.namecard.NameCardGenerator
import com.ss.arison.ViewIds
import com.ss.aris.open.console.impl.PermissionCallback
import com.ss.common.WrapImageLoader
import com.ss.common.image.CaptureHelper
import com.ss.views.UnlockGate
import indi.shinado.piping.account.UserInfo

internal class MyLocationView : PipeView<Location>() {

    private var sharingText: String? = null

    object NoOpAction : () -> Unit {
        override fun invoke() {
            // Do nothing
        }
    }

    inner class ShareTextHandler(
        private val generateCard: Boolean,
        private val unlockGate: UnlockGate
    ) : (String) -> Unit {
        override fun invoke(text: String) {
            handleSharingText(text)
        }

        fun handleSharingText(text: String) {
            // The text is stored before branching, so it is kept whichever sharing path runs.
            sharingText = text
            val info = userProfile

            // A card is built only when both the flag is set and a profile exists; otherwise it
            // falls back to the unlock-gated plain share.
            if (generateCard && info != null) {
                report("share_generating")
                val locationView = view.findViewById<View>(ViewIds.location_view)
                val bitmap = CaptureHelper.capture(locationView)

                NameCardGenerator.showLocationCard(
                    context,
                    userName,
                    info,
                    bitmap,
                    invitationCode ?: "ARSERROR",
                    ShareGeneratedHandler(this, text)
                )
            } else {
                report("share_encrypted")
                // Sharing is deferred until the gate reports unlocked, so the text is not shared
                // while still locked.
                unlockGate.runWhenUnlocked(ShareAfterUnlock(text))
            }
        }

        inner class ShareAfterUnlock(private val text: String) : () -> Unit {
            override fun invoke() {
                shareText()
            }

            fun shareText() {
                share(text)
            }
        }
    }

    inner class ImageLoadRunnable(
        private val url: String?,
        private val key: String,
        private val onDone: () -> Unit,
    ) : Runnable {
        override fun run() {
            WrapImageLoader.getInstance().loadImage(url, ImageLoadResultCallback())
        }

        private inner class ImageLoadResultCallback : WrapImageLoader.OnImageLoadCallback {
            override fun onImageLoaded(bitmap: Bitmap?) {
                // A null bitmap counts as a failure; only a real bitmap reaches
                // onLocationImageLoaded, which receives onDone instead.
                if (bitmap != null) {
                    onLocationImageLoaded(key, bitmap, onDone)
                } else {
                    // onDone runs on every failure path, so the caller's loading state always
                    // ends, even when nothing loaded.
                    onDone.invoke()
                    report("failed1")
                }
            }

            override fun onFailed() {
                onDone.invoke()
                report("failed2")
            }
        }
    }

    object NoOpDismissAction : () -> Unit {
        override fun invoke() {
            // Do nothing
        }
    }

    object NoOpLoadAction : () -> Unit {
        override fun invoke() {
            // Do nothing
        }
    }

    object NoOpLoadedAction : () -> Unit {
        override fun invoke() {
            // Do nothing
        }
    }

    inner class LoadingClickListener(
        private val loadingView: View,
        private val tapView: View,
        private val onLoad: () -> Unit,
        private val onLoadFinished: () -> Unit
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            // request native permission result
            loadingView.visibility = View.VISIBLE
            tapView.visibility = View.GONE
            console.requestPermission(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                PermissionResultHandler()
            )
        }

        private inner class PermissionResultHandler : PermissionCallback {
            override fun onPermissionResult(isAllowed: Boolean, isSelected: Boolean) {
                if (isAllowed) {
                    doLoad(context, onLoad, onLoadFinished)
                } else {
                    // On denial the views swap back, so the user can tap and request again.
                    loadingView.visibility = View.GONE
                    tapView.visibility = View.VISIBLE
                }
            }
        }
    }

    object UserInfoHandler : (UserInfo) -> Unit {
        override fun invoke(p1: UserInfo) {
            // Do nothing
        }
    }
}
