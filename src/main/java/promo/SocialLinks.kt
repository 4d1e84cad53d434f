package promo

import android.content.Context

// screens2 minimal stand-in for screens1's SocialLinks.
object SocialLinks {
    fun buildStoreUrl(context: Context, pkg: String): String = "https://play.google.com/store/apps/details?id=$pkg"
}
