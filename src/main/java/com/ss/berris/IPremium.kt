package com.ss.berris

/** A host that tells whether the user is premium (no ads). */
interface IPremium {
    /**
     * It is asked on each call; nothing here keeps the answer.
     */
    fun isPremium(): Boolean
}
