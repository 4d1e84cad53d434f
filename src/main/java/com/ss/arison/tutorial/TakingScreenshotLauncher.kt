package com.ss.arison.tutorial

/**
 * Link of the launcher chain between the banner-ad launcher and the notification launcher.
 */
abstract class TakingScreenshotLauncher : BaseBannerAdLauncher()
