package promo

import android.content.Context
import billing.BillingManager
import com.ss.berris.impl.AppConfig

/**
 * Links to the app's pages outside: the store page of a package.
 */
class SocialLinks(context: Context? = null, billingManager: BillingManager? = null) {

    /** Nothing is held open: store links are built when asked for. */
    fun dispose() {
    }

    companion object {
        /**
         * This is plain concatenation with nothing encoded, so the prefix must end where a package
         * name can follow directly.
         */
        fun buildStoreUrl(context: Context, packageName: String): String = AppConfig.storeLinkPrefix() + packageName
    }
}
