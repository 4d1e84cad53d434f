package com.ss.berris.launcher

class LauncherConstants {

    companion object {
        /**
         * Values jump from 2 to 6; code reading these compares exact values, not a sequence.
         */
        val first = 1
        val second = 2
        val third = 6
        /** The scope of items that this app lists (the store's own). */
        val defaultScope = first
    }
}
