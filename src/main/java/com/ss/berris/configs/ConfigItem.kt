/*
 * Models one row of a settings list whose category doubles as its adapter view type, so a
 * multi-type adapter can pick a layout per row. The type codes stay private and are read through
 * the companion's getters, while the secondary constructors build title rows and check rows.
 */
package com.ss.berris.configs

import com.chad.library.adapter.base.entity.MultiItemEntity

class ConfigItem(
      val category: Int,
      val titleRes: Int,
      val descRes: Int,
      var value: String,
      val callback: (Int, String) -> Unit = { _, _ -> },
      var enabled: Boolean = false
) : MultiItemEntity
{
    var spanSize: Int = 0
    
    override fun getItemType(): Int = category
    
    // Set only by the check-row constructor and stays null for every other row.
    var tags: Array<out String>? = null
        private set
    
    // Title row: no description, empty value and the default no-op callback.
    constructor(
          titleRes: Int
    ) : this(TYPE_TITLE, titleRes, 0, "")
    
    // Builds a check row with tags, assigning enabled again after the primary constructor has set
    // it to its default of false.
    constructor(
          
          titleRes: Int,
          descRes: Int,
          value: String,
          tags: Array<out String>,
          callback: (Int, String) -> Unit,
          enabled: Boolean = false
    ) : this(TYPE_CHECK, titleRes, descRes, value, callback) {
        this.tags = tags
        this.enabled = enabled
    }
    
    companion object
    {
        private val TYPE_HEADER = 1
        private val TYPE_TEXT = 2
        private val TYPE_SWITCH = 3
        private val TYPE_CHECK = 4
        private val TYPE_TITLE = 10
        private val TYPE_ENTRY = 11
        private val TYPE_FOOTER = 12
        
        val switchType: Int
            get() = TYPE_SWITCH
        val headerType: Int
            get() = TYPE_HEADER
        val entryType: Int
            get() = TYPE_ENTRY
        val titleType: Int
            get() = TYPE_TITLE
        val checkType: Int
            get() = TYPE_CHECK
        val textType: Int
            get() = TYPE_TEXT
        val footerType: Int
            get() = TYPE_FOOTER
        
        // A getter, so each read returns a new entry row with no title, description or value.
        val createItem: ConfigItem
            get() = ConfigItem(entryType, 0, 0, "")
        
    }
}
