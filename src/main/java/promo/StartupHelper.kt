package promo

import android.content.Context
import analytics.RemoteConfigManager

// screens2 minimal stand-in for screens1's StartupHelper: only what screens2's files read.
class StartupHelper {
    val isStoreEnabled: Boolean = true

    fun canUseWallpaperApp(): Boolean = RemoteConfigManager().getString2(RemoteConfigManager.wppAppPkgNameKey).isNotEmpty()

    object MinVersionResolver {
        fun getMinVersion(context: Context, startUpItems: String): Int = 0
    }

    companion object {
        val helper = StartupHelper()
    }
}
