/*
 * Base for multi-item adapters of AdItem rows. convert forwards every binding to the abstract
 * bindItem, and reset and onItemRemoved do nothing.
 */
package com.ss.berris.store

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ss.berris.ads.AdItem

abstract class BaseAdItemAdapter<T : AdItem, K : BaseViewHolder> :
    BaseMultiItemQuickAdapter<T, K>() {
    override fun convert(helper: K, item: T) {
        bindItem(helper, item)
    }

    fun reset() {

    }

    abstract fun bindItem(helper: K, item: T)

    fun onItemRemoved(position: Int) {

    }
}
