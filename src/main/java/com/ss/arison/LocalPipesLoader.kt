package com.ss.arison

import android.content.Context
import com.ss.aris.open.console.Console
import com.ss.aris.open.pipes.BasePipe
import indi.shinado.piping.pipes.IPipesLoader
import indi.shinado.piping.pipes.impl.action.AppDrawerPipe
import indi.shinado.piping.pipes.impl.action.BrowserPipe
import indi.shinado.piping.pipes.impl.action.RestartPipe
import indi.shinado.piping.pipes.impl.action.WallpaperPipe
import indi.shinado.piping.pipes.impl.manage.AliasPipe
import indi.shinado.piping.pipes.impl.search.applications.ApplicationPipe

/**
 * The built-in pipes, under the ids the launchers reach them by.
 */
open class LocalPipesLoader : IPipesLoader {
    override fun loadFromLocal(context: Context?, console: Console?): MutableCollection<BasePipe> {
        return mutableListOf(
            ApplicationPipe(2),
            BrowserPipe(4),
            RestartPipe(16),
            AliasPipe(18),
            AppDrawerPipe(103),
            WallpaperPipe(105)
        )
    }
}
