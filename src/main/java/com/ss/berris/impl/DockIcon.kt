package com.ss.berris.impl

/**
 * The icon (a drawable) a dock item shows in place of its pipe's own, with a flag.
 */
class DockIcon(val iconRes: Int, val flag: Boolean) {
}
