package com.ss.ubuntu

import android.content.Context
import com.ss.aris.open.console.Console
import com.ss.aris.open.pipes.BasePipe
import com.ss.arison.LocalPipesLoader
import com.ss.arison.plugins.PluginsFolderPipe

class UbuntuLocalPipesLoader : LocalPipesLoader() {
    override fun loadFromLocal(context: Context?, console: Console?): MutableCollection<BasePipe> {
        // Adds the terminal pipe under id 80, the id goodToGo starts once startup items finish,
        // and the plugin window pipe under id 58, which the startup widgets run.
        return super.loadFromLocal(context, console).apply {
            add(UbuntuTerminalPipe(80))
            add(PluginsFolderPipe(58))
        }
    }
}
