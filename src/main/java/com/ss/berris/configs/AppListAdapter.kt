/*
 * Binds installed package names to list rows showing each app's label and icon, with the tick
 * drawable for names found in selected and the unticked box for all others.
 */
package com.ss.berris.configs

import android.content.pm.PackageManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hack.launcher.beth.R

class AppListAdapter internal constructor(
      private val packageManager: PackageManager,
      private val selected: List<String>,
      extra: ArrayList<String>,
      layoutResId: Int,
      tags: List<String>?
) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, tags)
{
    
    /**
     * getApplicationInfo and getApplicationIcon throw PackageManager.NameNotFoundException for a
     * name that is not installed, and nothing here catches it.
     */
    override fun convert(helper: BaseViewHolder, item: String) {
        
        helper.setText(R.id.notification_item_label,
                packageManager.getApplicationLabel(packageManager.getApplicationInfo(item, 0)))
        helper.setImageDrawable(R.id.notification_item_icon, packageManager.getApplicationIcon(item))
        helper.setImageResource(R.id.notification_item_cb, if (selected.contains(item)) R.drawable.ic_tick else R.drawable.ic_white_unticked)
        
    }
    
}
