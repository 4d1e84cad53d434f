package promo

import android.content.Context
import com.ss.berris.impl.AppConfig

/**
 * Links to the app's pages outside: the store page of a package.
 */
class SocialLinks {
    companion object {
        fun buildStoreUrl(context: Context, packageName: String): String = AppConfig.storeLinkPrefix() + packageName
    }
}
