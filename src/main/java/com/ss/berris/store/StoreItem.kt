/*
 * Base class for store entries that persists a scope column and sorts by rank, highest first.
 * Subclasses supply the rank, the locked state and ad matching.
 */
package com.ss.berris.store

import com.activeandroid.annotation.Column
import com.ss.berris.ads.AdItem
import com.ss.berris.launcher.LauncherConstants
import indi.shinado.piping.downloadable.Payable

abstract class StoreItem : AdItem(0), Payable, Comparable<StoreItem> {

    @Column(name = "scope")
    var scope: Int = LauncherConstants.defaultScope

    abstract val rank: Long

    abstract fun matches(ad: Any): Boolean

    abstract fun isLocked(): Boolean

    override fun compareTo(other: StoreItem): Int {

        // The result is the other rank minus this rank; for example, this rank 5 and other rank 3
        // give −2, so the higher rank sorts first.
        return (other.rank - this.rank).toInt()
    }

    open fun isDefaultScope(): Boolean {
        return this.scope == LauncherConstants.defaultScope
    }
}
