/*
 * Binds Theme2 items, taken from themes, to rows by handing each theme's preview, the
 * theme_placeholder drawable and the row's screenshot ImageView to WrapImageLoader.
 */
package com.ss.berris.configs

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hack.launcher.beth.R
import com.ss.berris.themes.Theme2
import com.ss.common.WrapImageLoader

class ThemePreviewAdapter internal constructor(list: List<*>?, layoutResId: Int, themes: List<Theme2>?) : BaseQuickAdapter<Theme2, BaseViewHolder>(layoutResId, themes)
{
    
    override fun convert(helper: BaseViewHolder, t: Theme2) {
        WrapImageLoader.getInstance().displayImage(t.preview, R.drawable.theme_placeholder, helper.getView<ImageView>(R.id.screenshot))
    }
    
}
