/*
 * Lists the instant runs from InstantRunFactory as read-only text rows under a title row. Nothing
 * is saved, so onConfigSelected is empty. A null result from getInstantRun leaves only the title
 * row.
 */
package com.ss.berris.configs.instantrun

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hack.launcher.beth.R
import com.ss.berris.configs.ConfigAdapter
import com.ss.berris.configs.ConfigItem
import com.ss.common.base.BaseFragment
import indi.shinado.piping.pipes.impl.action.text.InstantRunFactory

/**
 * The instant runs (TerminalActivity id 3): each one the terminal offers for typed text, by name
 * with its script.
 */
class InstantRunConfigFragment : BaseFragment(), ConfigAdapter.ConfigGroupListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_configuration, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A local adapter is enough, since the rows never change after setNewData.
        val adapter = ConfigAdapter(context, this)
        val list = view.findViewById<RecyclerView>(R.id.config_recyclerView)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        val items = arrayListOf(ConfigItem(R.string.title_config_instant_run))
        InstantRunFactory.getInstantRun()?.forEach {
            // Title and description ids are 0, so only the value shows, with the name and its
            // executable on two lines. A tap re-sends the unchanged value.
            items.add(ConfigItem(ConfigItem.textType, 0, 0, it.name + "\n" + it.executable))
        }
        adapter.setNewData(items)
    }

    override fun onConfigSelected() {
    }
}
