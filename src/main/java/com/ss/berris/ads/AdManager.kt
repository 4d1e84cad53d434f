package com.ss.berris.ads

import android.content.Context

// screens2 minimal stand-in for screens1's AdManager: rotates the interstitial slots and names
// each slot.
class AdManager {
    private var slot = 0

    fun defaultSlot(): Int = 0

    fun nextSlot(): Int {
        slot = (slot + 1) % 3
        return slot
    }

    fun slotName(context: Context, index: Int): String = "${context.packageName}.slot$index"

    companion object {
        val instance = AdManager()
    }
}
