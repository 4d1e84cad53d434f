/*
 * Binds ConfigItem rows to three layouts by item type. Title, header and footer rows share the
 * title layout and show only their title. Switch rows bind a CompoundButton, and text, check and
 * entry rows share the text layout. Every edit goes through select, which stores the new value in
 * the item, calls the item's callback with its position and value, and then tells the
 * ConfigGroupListener.
 */
package com.ss.berris.configs

import android.app.AlertDialog
import android.content.Context
import android.widget.CompoundButton
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hack.launcher.beth.R

/**
 * The rows of a settings list. A row's titleRes and descRes are its title and description (both
 * string ids, 0 for none); value is what the row shows: "true"/"false" for a switch, the index of
 * the chosen tag for a check row, the text otherwise. A change goes to the row's callback.
 */
class ConfigAdapter(private val context: Context, private val listener: ConfigGroupListener) :
        BaseMultiItemQuickAdapter<ConfigItem, BaseViewHolder>() {

    interface ConfigGroupListener {
        fun onConfigSelected()
    }

    init {
        addItemType(ConfigItem.titleType, R.layout.item_config_title)
        addItemType(ConfigItem.headerType, R.layout.item_config_title)
        addItemType(ConfigItem.footerType, R.layout.item_config_title)
        addItemType(ConfigItem.switchType, R.layout.item_config_switch)
        addItemType(ConfigItem.textType, R.layout.item_config_text)
        addItemType(ConfigItem.checkType, R.layout.item_config_text)
        addItemType(ConfigItem.entryType, R.layout.item_config_text)
    }

    override fun convert(helper: BaseViewHolder, item: ConfigItem) {
        if (item.titleRes != 0) helper.setText(R.id.config_item_title, item.titleRes)
        if (item.itemType == ConfigItem.titleType || item.itemType == ConfigItem.headerType
                || item.itemType == ConfigItem.footerType) return

        helper.setVisible(R.id.config_item_desc, item.descRes != 0)
        if (item.descRes != 0) helper.setText(R.id.config_item_desc, item.descRes)

        if (item.itemType == ConfigItem.switchType) {
            val switch = helper.getView<CompoundButton>(R.id.config_item_switch)
            // Clears the old listener before setting isChecked, so a recycled view does not fire
            // select for the item it showed before.
            switch.setOnCheckedChangeListener(null)
            // toBoolean is true only for "true", ignoring case; any other value unchecks the
            // switch.
            switch.isChecked = item.value.toBoolean()
            switch.setOnCheckedChangeListener { _, checked -> select(item, checked.toString()) }
            return
        }

        val tags = item.tags
        helper.setText(R.id.config_item_value,
                if (tags != null) tags.getOrElse(item.value.toIntOrNull() ?: -1) { "" } else item.value)
        helper.itemView.setOnClickListener {
            if (tags != null) {
                AlertDialog.Builder(context)
                        .setSingleChoiceItems(tags, item.value.toIntOrNull() ?: -1) { dialog, which ->
                            select(item, which.toString())
                            // Rebinds the row so the shown tag follows the new index.
                            notifyItemChanged(data.indexOf(item))
                            dialog.dismiss()
                        }.show()
            } else {
                // A row without tags re-sends its unchanged value: the tap itself is the event its
                // callback acts on.
                select(item, item.value)
            }
        }
    }

    private fun select(item: ConfigItem, value: String) {
        item.value = value
        // The position is the item's index in data, or -1 if the item is no longer in the list.
        item.callback(data.indexOf(item), value)
        listener.onConfigSelected()
    }
}
