package com.ss.berris.configs

/**
 * One entry of the home config menu: icon, label and what a tap runs; a locked entry opens the
 * purchase dialog instead.
 */
class HomeConfig(val iconRes: Int, val labelRes: Int, val action: Runnable, var isLocked: Boolean = false)
