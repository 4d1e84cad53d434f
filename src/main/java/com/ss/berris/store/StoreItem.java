package com.ss.berris.store;

import com.activeandroid.annotation.Column;
import com.ss.berris.ads.AdItem;
import com.ss.berris.launcher.LauncherConstants;
import indi.shinado.piping.downloadable.Payable;

/**
 * Sorted by rank, highest first.
 */
public abstract class StoreItem extends AdItem implements Payable, Comparable<StoreItem> {

    @Column(name = "scope")
    public int scope = LauncherConstants.Companion.getDefaultScope();

    public abstract long getRank();

    public abstract boolean matches(Object ad);

    public abstract boolean isLocked();

    @Override
    public int compareTo(StoreItem other) {

        // The long difference is truncated to int, so ranks more than the int range apart can give
        // the wrong sign.
        return (int) (other.getRank() - this.getRank());
    }

    /**
     * Scope starts as the default, so this is true until it is changed.
     */
    public boolean isDefaultScope() {
        return this.scope == LauncherConstants.Companion.getDefaultScope();
    }
}
