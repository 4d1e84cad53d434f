package com.ss.arison.multiple

import android.content.Intent
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.aris.open.pipes.pri.PRI
import com.ss.aris.open.widget.ArisWidget
import com.ss.arison.a3is.BaseDockLauncher
import com.ss.berris.analytics.Analytics
import indi.shinado.piping.pipes.impl.manage.AliasPipe

/**
 * Link of the launcher chain that owns the bottom dock (the overlays' dock) and starts the
 * launcher: the dock's default items are seeded once, the dock folder items are loaded with their
 * fade-in, and the plugins are started.
 */
abstract class BaseAnimatedLauncher : BaseDockLauncher() {

    open fun bottomDockView(): ViewGroup? = null

    override val dockContainer: ViewGroup?
        get() = bottomDockView()

    /** Pipe ids of the dock folder items on first start. */
    open fun defaultPipeIds(): IntArray? = null

    open fun provideWidget(): ArisWidget? = null

    open fun provideIndicatorLayoutManager(): RecyclerView.LayoutManager? = null

    open fun setExpanded(expanded: Boolean) {}

    /** The wallpaper view shown while the launcher loads. */
    open fun loadingWallpaperView(): View? = null

    /** Frame style of the plugin panels: 0 classic, 1 empty, 2 single, 3 terminal, 4 window. */
    open fun layoutStyle(): Int = 0

    /** Colour over the wallpaper. */
    open fun overlayColor(): Int = 0

    open fun onConsoleShown() {}

    open fun onConsoleHidden() {}

    /** Opens url (a shortcut's link). */
    open fun start(url: String) {
        // ActivityNotFoundException is thrown if no app can view url.
        that.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    open fun startPlugins() {}

    open fun startPluginsThen(then: () -> Unit) {
        then()
    }

    /**
     * Seeds the dock folder items (alias pipe 18) with the default pipes on first start, then loads
     * the dock when animation is on (otherwise onSystemReady has loaded it already).
     */
    open fun setupDock() {
        // Null when pipe 18 is not loaded; seeding is then skipped.
        val alias = pipeManager.getBasePipeById(18) as AliasPipe?
        if (alias != null && configurations.isFirstTimeUsing("default_dock") && alias.getAll().isEmpty()) {
            defaultPipeIds()?.forEach { id ->
                val pipe = pipeManager.getDefaultPipeById(id)
                // Ids with no default pipe are skipped.
                if (pipe != null) alias.add(pipe.displayName, PRI("pipe").addId(id).toString())
            }
        }
        if (!isAnimationDisabled()) loadDockItems()
    }

    /**
     * The launcher is set up (onInitialized), then its plugins start one by one and it is ready
     * (onReady).
     */
    override fun goodToGo() {
        super.goodToGo()
        onInitialized()
        // onReady runs only after the plugins have started; the base startPluginsThen calls it at
        // once.
        startPluginsThen { onReady() }
    }

    open fun onInitialized() {}

    open fun onReady() {}

    private var returningUser = false

    override fun onInitCreate() {
        super.onInitCreate()
        // Read once, at creation.
        returningUser = !configurations.isFirstTimeUsing("returning_user")
    }

    /** Whether the launcher has been started before. */
    fun isReturningUser() = returningUser

    /** 0: the app's own keyboard, else the system input method. */
    fun getKeyboardType() = configurations.inputMethod

    fun logTutorialEvent(key: String, value: String) = trackEvent(key, value)

    /** The view that shows pipe id on the home screen (its dock item). */
    fun getPluginView(id: Int): View? = findDockItemView(id)

    open fun onPipeTouched(pipe: Pipe, ev: MotionEvent) {
        executePipe(pipe)
    }

    open fun showTouchFeedback(pipe: Pipe, ev: MotionEvent) {
        log("touched ${pipe.id} at ${ev.rawX}, ${ev.rawY}")
    }

    override fun onDockFling() {
        showKeyboardMode()
    }

    override fun onKeyboardLocked() {
        Analytics.logEvent(that, "keyboard_locked")
    }

    /** Adds the pipe to the dock's folder items (alias pipe 18) as a script that runs it. */
    override fun addToDock(pipe: Pipe) {
        // Requires pipe 18 to be loaded, because the non-null cast throws otherwise.
        val alias = pipeManager.getBasePipeById(18) as AliasPipe
        // Unlike the seeded items, this script also carries the pipe's executable.
        alias.add(pipe.displayName, PRI("pipe").addId(pipe.id).addExecutable(pipe.executable).toString())
    }

    override fun removeFromDock(pipe: Pipe) {
        (pipeManager.getBasePipeById(18) as AliasPipe).remove(pipe)
    }
}
