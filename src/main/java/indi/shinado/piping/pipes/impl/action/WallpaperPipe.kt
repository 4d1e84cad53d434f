package indi.shinado.piping.pipes.impl.action

import android.content.Intent
import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.action.SimpleActionPipe
import com.ss.aris.open.pipes.entity.Pipe

/**
 * Lets the user pick a wallpaper app, as the drawer's wallpaper button does.
 */
class WallpaperPipe(id: Int) : SimpleActionPipe(id) {
    override fun getDisplayName(): String = "wallpaper"

    override fun doExecute(pipe: Pipe, callback: BasePipe.OutputCallback) {
        // A chooser always asks, even when one app is the default for setting wallpapers.
        val chooser = Intent.createChooser(Intent(Intent.ACTION_SET_WALLPAPER), "Select Wallpaper")
        // Needed when context is not an activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }
}
