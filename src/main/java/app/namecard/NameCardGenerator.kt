/*
 * Produces invitation card bitmaps carrying a QR code of the app's store link, with the invitation
 * code attached as a referrer. Both functions chain two asynchronous image loads: first the QR
 * image from a remote QR service, then the profile image. The card is built only after both have
 * arrived. generateQrCode composes the card from a background resource plus overlays, while
 * showLocationCard fills a dialog layout and captures it. Each result goes to the then callback,
 * which receives null on any load or encoding failure.
 */
package app.namecard

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ss.berris.impl.AppConfig
import com.ss.common.Logger
import com.ss.common.WrapImageLoader
import com.ss.common.utils.ViewUtils
import com.ss.views.R
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

object NameCardGenerator {
    private fun log(message: String) {
        Logger.d("NameCard", message)
    }

    /**
     * Nothing is returned directly. The composed card reaches then from inside the nested loader
     * callbacks, or null if either load fails.
     */
    fun generateQrCode(context: Context, name: String, profile: String, level: Int, code: String, then: (bitmap: Bitmap?) -> Unit) {
        log("loading...")
        val packageName = context.packageName
        // Always appends the invitation-code referrer here, unlike showLocationCard, which checks
        // AppConfig.omitsReferrer().
        val playstore = AppConfig.storeLinkPrefix() + packageName + "&referrer=invitation_code%3D$code"
        try {
            // The whole store link is URL-encoded so its own & and = characters stay inside the
            // data parameter instead of splitting the QR service's query.
            val qrUrl = "https://api.qrserver.com/v1/create-qr-code/?size=150x150&data=${URLEncoder.encode(playstore, "utf-8")}"

            WrapImageLoader.getInstance().loadImage(qrUrl, object : WrapImageLoader.OnImageLoadCallback {
                override fun onImageLoaded(qrBm: Bitmap) {
                    log("loading profile: $profile")
                    WrapImageLoader.getInstance().loadImage(profile, object : WrapImageLoader.OnImageLoadCallback {
                        override fun onImageLoaded(profileBm: Bitmap) {
                            val base = BitmapFactory.decodeResource(context.resources, R.drawable.background_namecard)
                            val face = Typeface.createFromAsset(context.assets, "namecard.ttf")
                            val textColor = Color.BLACK
                            val qrOverlay = ImageOverlay(qrBm, 0.79f, 0.5f, 0.16f)
                            val profileHeight = 0.3f
                            val profileOverlay = ImageOverlay(profileBm, 0.03f, 0.34f, profileHeight)
                            // Spaces in the name become line breaks, so each word of the name sits
                            // on its own line.
                            val nameOverlay = TextOverlay(name.replace(" ", "\n"), face, textColor, 70, 0.4f, 0.51f)
                            val levelOverlay = TextOverlay("LEVEL $level", face, textColor, 90, 0.76f, 0.55f)
                            val codeOverlay = TextOverlay(code, face, Color.RED, 70, 0.75f, 1.04f)

                            // create namecard bitmap
                            val namecard = BitmapScaler.compose(base, profileOverlay, nameOverlay, levelOverlay, qrOverlay, codeOverlay)
                            log("loaded")
                            then.invoke(namecard)
                        }

                        override fun onFailed() {
                            log("failed 2")
                            then.invoke(null)
                        }
                    })
                }

                override fun onFailed() {
                    log("failed 1")
                    then.invoke(null)
                }
            })
            log("loading qr code: $qrUrl")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            log("failed 0")
            then.invoke(null)
        }
    }

    /**
     * Shows a dialog with the location layout and fills it with the name, code, profile, map and
     * QR images. It then captures the root view as a bitmap, hands that bitmap (or null) to then,
     * and dismisses the dialog.
     */
    fun showLocationCard(context: Context, name: String, profile: String, locationBm: Bitmap, code: String, then: (bitmap: Bitmap?) -> Unit) {
        val card = android.app.Dialog(context, R.style.Dialog_Translucent)
        card.setContentView(R.layout.layout_namecard_location)
        // The card is shown first so its views are on screen by the time the root is captured.
        card.show()
        card.findViewById<TextView>(R.id.name)
                .text = name
        card.findViewById<TextView>(R.id.code)
                .text = code
        val packageName = context.packageName
        // The referrer part is dropped when AppConfig.omitsReferrer() is true, leaving only the
        // store prefix plus the package name.
        val playstore = if (AppConfig.omitsReferrer()) AppConfig.storeLinkPrefix() + packageName else AppConfig.storeLinkPrefix() + packageName + "&referrer=invitation_code%3D$code"
        try {
            // Uses the same encoded link as generateQrCode, with extra color and bgcolor
            // parameters that set the QR image's colours.
            val qrUrl = "https://api.qrserver.com/v1/create-qr-code/?size=150x150&data=${URLEncoder.encode(playstore, "utf-8")}&color=b2de03&bgcolor=101010"
            WrapImageLoader.getInstance().loadImage(qrUrl, object : WrapImageLoader.OnImageLoadCallback {
                override fun onImageLoaded(qrBm: Bitmap) {
                    log("loading profile: $profile")
                    WrapImageLoader.getInstance().loadImage(profile, object : WrapImageLoader.OnImageLoadCallback {
                        override fun onImageLoaded(profileBm: Bitmap) {
                            log("loaded")
                            card.findViewById<ImageView>(R.id.profile)
                                    .setImageBitmap(profileBm)
                            card.findViewById<ImageView>(R.id.map)
                                    .setImageBitmap(locationBm)
                            card.findViewById<ImageView>(R.id.qrcode)
                                    .setImageBitmap(qrBm)

                            val root = card.findViewById<View>(R.id.root)
                            // The capture happens immediately, but then runs 300 ms later through
                            // a Handler bound to the current thread's looper. By that point,
                            // card.dismiss() below has already run.
                            val bitmap = ViewUtils.toBitmap(root)
                            Handler().postDelayed(object : Runnable {
                                override fun run() {
                                    then.invoke(bitmap)
                                }
                            }, 300)
                            card.dismiss()
                        }

                        override fun onFailed() {
                            log("failed 2")
                            then.invoke(null)
                            // Every failure path also dismisses the card so the temporary dialog
                            // does not stay open.
                            card.dismiss()
                        }
                    })
                }

                override fun onFailed() {
                    log("failed 1")
                    then.invoke(null)
                    card.dismiss()
                }
            })
            log("loading qr code")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            log("failed 0")
            then.invoke(null)
            card.dismiss()
        }

    }
}
