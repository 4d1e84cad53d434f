package com.ss.arison.plugins

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.graphics.ColorUtils
import com.ss.aris.open.console.Console
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.arison.events.TextColorEvent
import com.ss.arison.multiple.BaseAnimatedLauncher
import com.ss.arison.plugins.presets.ClassicPlugin
import com.ss.arison.plugins.presets.EmptyPlugin
import com.ss.arison.plugins.presets.SinglePlugin
import com.ss.arison.plugins.presets.TerminalPlugin
import com.ss.arison.plugins.presets.WindowPlugin
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * A plugin panel: its content view (createContentView) shown in a frame. The frame is the
 * console's layout style (0 classic, 1 empty, 2 single, 3 terminal, 4 window); in simple mode (a
 * window of its own) the empty frame.
 */
abstract class BasePluginPanel(val hostContext: Context, val hostConsole: Console, private val group: ViewGroup?) : PluginHost {

    lateinit var contentView: View
        private set
    var themeColor: Int = Color.WHITE
        private set
    var index = 0
    /** The plugin settings, where panels keep their values. */
    var settings: PluginSettings? = null

    private var frame: BasePlugin? = null
    private var simpleMode = false

    abstract fun createContentView(parent: ViewGroup): View?

    fun setSimpleMode(simple: Boolean) {
        simpleMode = simple
    }

    /**
     * Builds the frame with the content in it and returns the frame's view.
     */
    fun createConsoleView(): View {
        // Simple mode always takes the empty frame. A console that isn't a BaseAnimatedLauncher
        // gets classic (0), and styles outside 0–4 also fall to empty.
        val style = if (simpleMode) 1 else (hostConsole as? BaseAnimatedLauncher)?.layoutStyle() ?: 0
        val f = when (style) {
            0 -> ClassicPlugin()
            2 -> SinglePlugin()
            3 -> TerminalPlugin()
            4 -> WindowPlugin()
            else -> EmptyPlugin()
        }
        // Without a group, a FrameLayout that is never shown supplies context and layout params.
        // The frame's view is not attached to it.
        f.bindView(this, index, group ?: FrameLayout(hostContext))
        // createContentView must return a view here, because null throws. The frame's container is
        // passed as its parent, and it is added on the next line.
        contentView = createContentView(f.container)!!
        f.container.addView(contentView)
        // frame is set only once the content is in place. Until then, start, setStyle and
        // setConsoleThemeColor leave the frame alone.
        frame = f
        return f.view
    }

    /**
     * Starts the panel (its content shows), then runs then.
     */
    fun start(then: () -> Unit) {
        // The container is made visible before onStart runs, and then runs right after onStart on
        // the same call.
        frame?.container?.visibility = View.VISIBLE
        onStart()
        then()
    }

    fun setStyle(color: Int) {
        themeColor = color
        frame?.setColor(color)
        applyThemeColor(color)
    }

    /** The console's colours: the frame's bar takes the text colour, faded; its card the background. */
    fun setConsoleThemeColor(textColor: Int, backgroundColor: Int) {
        // Alpha 0x55 is 85 of 255, about a third opaque, so the bar shows a faint tint of the text
        // colour.
        frame?.setBackgroundColors(ColorUtils.setAlphaComponent(textColor, 0x55), backgroundColor)
    }

    open fun applyThemeColor(themeColor: Int) {}

    /** Called when the launcher locks its plugins (e.g. during the tutorial); a panel keeps no lock, so nothing happens. */
    fun scheduleTutorial(enabled: Boolean) {
    }

    fun unlock(key: String, then: () -> Unit) {
        then()
    }

    open fun onStart() {}
    open fun onResume() {}
    open fun onPause() {}

    /** Leaves the EventBus (the panel is let go). */
    open fun unregisterBus() {
        EventBus.getDefault().unregister(this)
    }

    /** Joins the EventBus (the panel is live). */
    open fun registerBus() {
        // The guard matters because EventBus throws when an object that is already registered
        // registers again.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    @Subscribe
    fun onTextColorEvent(event: TextColorEvent) {
        // Only theme colour events restyle the panel; other colour types are ignored.
        if (event.type == ITextureAris.ColorType.THEME) setStyle(event.color)
    }
}
