package com.ss.common.base

/**
 * A fragment hosted by BaseTerminalActivity that brings its own options menu (0 for none).
 */
interface OptionsMenuProvider {
    fun getMenuResId(): Int
}
