package com.ss.arison.plugins

/**
 * A plugin that can be shown in a home slot or a window: its id, icon and preview image.
 */
class Plugin(val id: Int, val iconRes: Int, val previewImage: Int, val isAvailable: Boolean = true)
