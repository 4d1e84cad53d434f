package indi.shinado.piping.pipes.impl.action

import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.action.SimpleActionPipe
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.berris.LaunchExtras
import com.ss.berris.configs.ConfigurationsFragment

/**
 * Opens the configurations screen, as the home config menu's config item does.
 */
class ConfigPipe(id: Int) : SimpleActionPipe(id) {
    override fun getDisplayName(): String = "config"

    override fun doExecute(pipe: Pipe, callback: BasePipe.OutputCallback) {
        // Uses this app's own package name, the same package that InternalConfigs(context) uses by
        // default.
        ConfigurationsFragment.launch(context, LaunchExtras().buildExtras(context, null, context.packageName))
    }
}
