package com.ss.berris.ads;

import com.activeandroid.Model;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of a store list that is kept in the local table; its item type picks the row layout of
 * the list (0 for the store's own items).
 */
public abstract class AdItem extends Model implements MultiItemEntity {

    private final int itemType;

    /**
     * The type is fixed at construction; the list picks the row layout from it, so each value
     * needs a layout there.
     */
    public AdItem(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
