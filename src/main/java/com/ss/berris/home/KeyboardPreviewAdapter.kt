/*
 * Recycler adapter that shows each keyboard style as its preview image: BaseQuickAdapter builds
 * one row per item from layoutResId and calls convert to bind it.
 */
package com.ss.berris.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hack.launcher.beth.R
import com.shinado.piping.keyboard.KeyboardStyle

class KeyboardPreviewAdapter(list: MutableList<*>, layoutResId: Int,
                             data: MutableList<KeyboardStyle>?) : BaseQuickAdapter<KeyboardStyle, BaseViewHolder>(layoutResId, data) {

    /**
     * The image comes from the style itself, so every row uses the same keyboard_preview view id.
     */
    override fun convert(helper: BaseViewHolder, item: KeyboardStyle) {
        helper.setImageResource(R.id.keyboard_preview, item.getPreviewResId())
    }
}
