/*
 * Supplies the launcher's built-in pipes as one list, each built with the numeric id that other
 * code looks it up by.
 */
package com.ss.arison

import android.content.Context
import com.ss.aris.open.console.Console
import com.ss.aris.open.pipes.BasePipe
import com.ss.arison.plugins.PluginsFolderPipe
import com.ss.arison.tutorial.AddNewWindowPipe
import indi.shinado.piping.pipes.IPipesLoader
import indi.shinado.piping.pipes.impl.action.AppDrawerPipe
import indi.shinado.piping.pipes.impl.action.BrowserPipe
import indi.shinado.piping.pipes.impl.action.ConfigPipe
import indi.shinado.piping.pipes.impl.action.RestartPipe
import indi.shinado.piping.pipes.impl.action.ThemesPipe
import indi.shinado.piping.pipes.impl.action.WallpaperPipe
import indi.shinado.piping.pipes.impl.action.WiFiPipe
import indi.shinado.piping.pipes.impl.action.memory.MemoryPipe
import indi.shinado.piping.pipes.impl.action.mylocation.MyLocationPipe
import indi.shinado.piping.pipes.impl.action.text.InstantRunPipe
import indi.shinado.piping.pipes.impl.talk.TestChatPipe
import indi.shinado.piping.pipes.impl.manage.AliasPipe
import indi.shinado.piping.pipes.impl.search.applications.ApplicationPipe

/**
 * The built-in pipes, under the ids the launchers reach them by.
 */
open class LocalPipesLoader : IPipesLoader {
    override fun loadFromLocal(context: Context?, console: Console?): MutableCollection<BasePipe> {
        // A new list is built on each call, so a caller may add to it or remove from it. The ids
        // are not a contiguous range. BaseAnimatedLauncher fetches id 18 and casts it to AliasPipe
        // in setupDock, addToDock and removeFromDock. If id 18 were given to another pipe type,
        // all three casts would throw ClassCastException, including the nullable cast in
        // setupDock.
        return mutableListOf(
            ApplicationPipe(2),
            BrowserPipe(4),
            // the tutorial's instant-run spotlight waits for a first result with id 5
            InstantRunPipe(5),
            // in the default dock
            AddNewWindowPipe(6),
            ConfigPipe(10),
            RestartPipe(16),
            AliasPipe(18),
            ThemesPipe(19),
            WiFiPipe(20),
            MemoryPipe(21),
            TestChatPipe(22),
            MyLocationPipe(38),
            PluginsFolderPipe(58),
            AppDrawerPipe(103),
            WallpaperPipe(105)
        )
    }
}
