/*
 * Shows a titled dialog listing ConfigItem rows in a vertical RecyclerView, with this dialog
 * passed to the adapter as its listener; showConfigs swaps in the rows and then displays the
 * dialog, and the Done button dismisses it.
 */
package com.ss.berris.configs

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hack.launcher.beth.R

class ConfigDialog(context: Context, titleRes: Int) : Dialog(context, R.style.MGDialog),
        ConfigAdapter.ConfigGroupListener {
    
    override fun onConfigSelected() {
    
    }
    
    private val adapter: ConfigAdapter
    
    init {
        adapter = ConfigAdapter(context, this)
        // The layout must be set before the findViewById calls below, or they would find no views.
        setContentView(R.layout.dialog_config_groups)
        findViewById<TextView>(R.id.config_title).setText(titleRes)
        val view = findViewById<RecyclerView>(R.id.config_recyclerView)
        view.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        view.adapter = adapter
        findViewById<View>(R.id.config_btn_done).setOnClickListener { dismiss() }
    }
    
    fun showConfigs(list: List<ConfigItem>) {
        adapter.setNewData(list)
        this.show()
    }
    
    /**
     * Exposes the adapter so callers can change rows after showConfigs.
     */
    fun getAdapter(): ConfigAdapter {
        return adapter
    }
}
