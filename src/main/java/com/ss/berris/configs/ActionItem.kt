/*
 * Pairs label and icon resource ids with a Runnable and an enabled flag, false by default.
 */
package com.ss.berris.configs

class ActionItem(val labelRes: Int, val iconRes: Int, val action: Runnable, var enabled: Boolean = false)
