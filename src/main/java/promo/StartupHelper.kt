package promo

import analytics.RemoteConfigManager
import android.content.Context
import com.ss.berris.impl.AppConfig
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ss.berris.themes.ThemeStoreFragment
import com.ss.berris.themes.WallpaperStoreFragment

/**
 * What the app offers at start: the store's pages and the flags for the store and the wallpaper
 * app.
 */
class StartupHelper {

    /** The store entry shows in the home config menu. */
    val isStoreEnabled = true

    /** A wallpaper app is offered only when Remote Config names one. */
    fun canUseWallpaperApp(): Boolean =
        RemoteConfigManager().getString(RemoteConfigManager.wppAppPkgNameKey).isNotEmpty()

    companion object {
        // This is one shared instance, built when the companion is first used.
        val helper = StartupHelper()

        /**
         * The store's pages, each given the store's arguments: the theme store, then the wallpapers.
         */
        fun createFragments(context: Context, arguments: Bundle?): List<Fragment> {
            val themes = ThemeStoreFragment()
            themes.arguments = arguments
            val wallpapers = WallpaperStoreFragment()
            wallpapers.arguments = arguments
            // Themes come first and wallpapers second, as the doc above describes.
            return listOf(themes, wallpapers)
        }
    }

    object MinVersionResolver {
        /** Start-up items are scripts of this build's pipes, so a theme that has any needs this build. */
        fun getMinVersion(context: Context, startUpItems: String): Int =
            if (startUpItems.isEmpty()) 0 else AppConfig.getVersionCode()
    }
}
