// Test-only: Robolectric 4.18's ShadowWallpaperManager names this Android 16 class in a method
// signature, and android-all for SDK 35 lacks it, so WallpaperManager (used by SplashActivity on
// first run) could not load under the tests. An empty class lets the shadow load.
package android.app.wallpaper;

/**
 * The package and class name must match the platform class for the shadow to load.
 */
public final class WallpaperDescription {
}
