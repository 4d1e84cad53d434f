/*
 * Adds one UbuntuTerminalPipe under id 80 to the end of the pipe collection that the inherited
 * local loader builds.
 */
package com.ss.ubuntu

import android.content.Context
import com.ss.aris.open.console.Console
import com.ss.aris.open.pipes.BasePipe
import com.ss.arison.LocalPipesLoader

class UbuntuLocalPipesLoader : LocalPipesLoader() {
    override fun loadFromLocal(context: Context?, console: Console?): MutableCollection<BasePipe> {
        return super.loadFromLocal(context, console).apply { add(UbuntuTerminalPipe(80)) }
    }
}
