/*
 * Drives a launcher home screen whose console views stay unbuilt until a floating terminal window
 * is opened. setContentView sets the layout, the dock buttons and the swipe view. The terminal
 * button's click starts the default pipe with id 80. handlePipe inflates the overlay, connects the
 * IO helper and the input, result and display views, and then sets the connected flag. Closing
 * that window runs releaseViews, which clears the same views and the flag, so the flag gates the
 * input method calls and refuses a second window. displayOverlay places other overlays, and
 * EventBus delivers Script and terminal font events.
 */
package com.ss.ubuntu

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

import app.launcher.ui.ViewIds
import app.widget.WidgetLoader

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.hack.launcher.beth.R
import com.ss.aris.ThemeConfig
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.console.impl.IInputView
import com.ss.aris.open.console.impl.ITab
import com.ss.aris.open.console.impl.Overlay
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.aris.open.results.IResultView
import com.ss.aris.open.util.FileUtil
import com.ss.aris.open.util.Logger
import com.ss.aris.open.widget.ArisWidget
import com.ss.arison.Script
import com.ss.arison.a3is.ConsoleStyleImpl
import com.ss.arison.display.DisplayViewImpl
import com.ss.arison.events.InitTextEvent
import com.ss.arison.events.TerminalFontChangeEvent
import com.ss.arison.result.horizontal.DefaultResultView
import com.ss.berris.ConsoleCallbacks
import com.ss.berris.ShortcutCallbacks
import com.ss.berris.ThemeCallbacks
import com.ss.berris.configs.HomeConfigActivity
import com.ss.berris.configs.ThemeConfigurator
import com.ss.berris.impl.DockIcon
import com.ss.berris.news.WebviewActivity
import com.ss.berris.themes.ThemeFiles

import indi.shinado.piping.bridge.IScriptExecutor
import indi.shinado.piping.console.base.IDisplayView
import indi.shinado.piping.console.io.IOHelper
import indi.shinado.piping.pipes.IPipesLoader
import indi.shinado.piping.utils.DisplayUtil
import indi.shinado.piping.view.InputView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class UbuntuHome : UbuntuTutorialLauncher(), ITextureAris, ConsoleCallbacks, ShortcutCallbacks, ThemeCallbacks, UbuntuTerminalReceiver, IScriptExecutor {
    /**
     * The base receives null here; handlePipe instead takes an IO helper from
     * super.provideIOHelper() each time a terminal window opens.
     */
    override fun provideIOHelper(): IOHelper? {
        return null
    }

    private val theme = ThemeConfig()
    /**
     * Side, in dip, of the square terminal window that handlePipe opens.
     */
    private val windowDipSize = 300

    private var consoleStyle: ConsoleStyleImpl? = null

    private val widget = WidgetLoader.createWidget()

    override fun providePipesLoader(): IPipesLoader {
        return UbuntuLocalPipesLoader()
    }

    override fun provideInputView(): IInputView? {
        return null
    }

    override fun provideResultView(): IResultView? {
        return null
    }

    override fun provideDisplayView(): IDisplayView? {
        return null
    }

    /**
     * True only from the end of handlePipe's setup until releaseViews. While it is true,
     * handlePipe returns at once; while it is false, showInputMethod and hideInputMethod return
     * false without effect.
     */
    private var connected = false

    @SuppressLint("ClickableViewAccessibility")
    private fun setupSwipeGesture() {
        val detector = GestureDetector(that, object : GestureDetector.SimpleOnGestureListener() {
            override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                log("fling: $velocityX, $velocityY")

                // Android reports velocity in pixels per second with y growing downward. A fling
                // of 6000 counts as down, -6000 as up, and 3000 does nothing.
                if (velocityY > 5000) {
                    log("velocityY > 5000")
                    val enabled = checkSwipeEnabled("down")

                    log("bb downEnabled: $enabled")
                    if (enabled) {
                        log("bb dropDownStatusBar: $enabled")
                        openNotificationPanel()
                    }
                } else if (velocityY < -5000) {
                    log("velocityY < -5000")
                    val enabled = checkSwipeEnabled("up")
                    log("bb upEnabled: $enabled")
                    if (enabled) onSwipeUp()
                }
                return false
            }

            override fun onLongPress(event: MotionEvent) {
                HomeConfigActivity.start(that, this@UbuntuHome, that.packageName)
            }
        })
        // The wrapper consumes every touch on the swipe view, so flings and long presses there are
        // handled by this detector.
        findCachedView(ViewIds.swipe_view)!!.setOnTouchListener(GestureTouchListener(detector))
    }

    /**
     * hideInputMethod must run before connected is cleared, because it only acts while the flag is
     * true. The input view stops ticking before its reference is dropped.
     */
    private fun releaseViews() {
        hideInputMethod(true)
        connected = false
        inputView?.stopTicking()
        inputView = null
        mIOHelper?.destroy()
        mIOHelper = null
        resultView = null
        displayView = null
        inputDisplay = null
        indicatorTv = null
        inputDisplayHint = null
    }

    // StatusBarManager is a hidden API, so it is reached through reflection
    @SuppressLint("WrongConstant")
    private fun openNotificationPanel() {
        // Any failure, such as the method being absent on a device, is printed and otherwise
        // ignored.
        try {
            val statusbarService = that.getSystemService("statusbar")
            val statusbarManager = Class.forName("android.app.StatusBarManager")
            val expand = statusbarManager.getMethod("expandNotificationsPanel")
            expand.invoke(statusbarService)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun checkSwipeEnabled(direction: String): Boolean {
        return super.isSwipeEnabled(direction)
    }


    override fun onConsoleShown() {
    }

    override fun onConsoleHidden() {
    }

    /**
     * Sizes arrive in dip and are converted to pixels only when positive, so zero or negative
     * values reach showOverlay unchanged.
     */
    override fun displayOverlay(view: View, pipe: Pipe?, w: Int, h: Int, callback: AdvanceConsole.ViewEventCallback?): Overlay {
        var w = w
        var h = h
        if (w > 0) w = DisplayUtil.dip2px(that, w.toFloat()).toInt()
        if (h > 0) h = DisplayUtil.dip2px(that, h.toFloat()).toInt()

        var x = 0
        var y = DisplayUtil.dip2px(that, 100f).toInt()
        val cascadeStep = DisplayUtil.dip2px(that, 45f).toInt()

        val parent = findViewById<ViewGroup>(R.id.new_window_place_holder)
        val screen = findViewById<View>(R.id.desktop)

        // A missing desktop view counts as top 0.
        val desktopTop = screen?.top ?: 0

        // the first two windows sit at the right edge, later ones are cascaded
        when (parent.childCount) {
            0 -> {
                // Example at density 2: a 300 x 450 dip request becomes 600 x 900 px. In a 1080 px
                // wide parent, the first window goes to x = 480, y = desktopTop, and the second to
                // x = 480, y = desktopTop + 900.
                x = parent.width - w
                y = desktopTop
            }
            1 -> {
                x = parent.width - w
                y = desktopTop + h
            }
            else -> {
                // childCount - 2 + 1 equals childCount - 1. At density 2 the step is 90 px, so
                // with three windows already present x = 180 and y = 180 + 200 = 380.
                y = cascadeStep * (parent.childCount - 2 + 1) + y
                x = cascadeStep * (parent.childCount - 2 + 1)
            }
        }

        // A window that would overflow the right edge moves to 30 dip from the left, and a
        // negative x is clamped to 0.
        if (x + w > parent.width) x = DisplayUtil.dip2px(that, 30f).toInt()
        if (x < 0) x = 0
        Logger.d("OverlayRelative", "display overlay $x, $y; ${parent.width}, $w")

        return showOverlay(view, pipe, w, h, x, y, callback)
    }

    override fun displayViewInTerminal(view: View, pipe: Pipe): ITab? {
        // The window is a fixed 300 x 450 dip overlay. Its callback only answers true on close,
        // and the returned tab has no title or close behaviour.
        displayOverlay(view, pipe, 300, 450, NoopViewEventCallback())
        return TerminalTab()
    }

    override fun handleIntent(action: String) {
        // The action string is not inspected, so every intent gets the default handling.
        handleDefaultIntent()
    }

    override fun onLaunch(fromShortcut: Boolean){
        // The incoming flag is always replaced by false before it reaches the base.
        super.onLaunch(false)
    }

    override fun loadingWallpaperView(): View {
        return findViewById(R.id.loading_wallpaper_view)
    }

    override fun layoutStyle(): Int {
        return 3
    }

    override fun overlayColor(): Int {
        return Color.parseColor("#77000000")
    }

    override fun defaultTextSize(): Int {
        return 9
    }

    lateinit var terminalTypeface: Typeface

    override fun getTypeface(): Typeface {
        return terminalTypeface
    }

    override fun consoleBackgroundColor(): Int {
        return Color.BLACK
    }

    override fun consoleTextColor(): Int {
        return Color.WHITE
    }

    override fun provideDockIcons(): MutableMap<String, DockIcon> {
        val c = super.provideDockIcons()
        // These entries are added to the base's map and replace any existing value under the same
        // key.
        c["id=10"] = DockIcon(R.drawable.ic_config, false)
        c["id=105"] = DockIcon(R.drawable.ic_wallpaper_colorful, false)
        c["id=19"] = DockIcon(R.drawable.ic_theme_colorful, false)
        c["id=4"] = DockIcon(R.drawable.ic_browser_color, false)
        c["id=16"] = DockIcon(R.drawable.ic_restart_red, false)
        c["id=58"] = DockIcon(R.drawable.ic_widget_colorful, false)

        return c
    }

    override fun provideWidget(): ArisWidget? {
        return widget
    }

    override fun bottomDockView(): ViewGroup {
        return findViewById(R.id.bottom_dock_view)
    }

    override fun defaultPipeIds(): IntArray? {
        return intArrayOf(10, 6, 105, 16)
    }

    override fun provideIndicatorLayoutManager(): RecyclerView.LayoutManager? {
        return ChipsLayoutManager.newBuilder(that).setMaxViewsInRow(2).build()
    }

    override fun setExpanded(expanded: Boolean) {
        // The requested state is ignored, and the base always receives true.
        super.setExpanded(true)
    }

    override fun onPipeTouched(pipe: Pipe, ev: MotionEvent) {
        // Touch feedback is shown before the pipe executes.
        showTouchFeedback(pipe, ev)
        executePipe(pipe)
    }

    override fun goodToGo() {
        super.goodToGo()
        // The terminal button is tagged with the default pipe with id 80 only after the base has
        // finished its own setup, and the dock is set up after that.
        tagTerminalButton()
        setupDock()
    }

    private fun tagTerminalButton() {
        val view = findCachedView(ViewIds.btn_terminal)
        view!!.tag = pipeManager.getDefaultPipeById(80)
    }

    private var viewCache: HashMap<Int, View?>? = null

    override fun findCachedView(@IdRes id: Int): View? {
        // The map is created on first use.
        if (viewCache == null) viewCache = HashMap<Int, View?>()
        var v = viewCache?.get(id)
        // A null lookup is stored as well. Because get then returns null again, the lookup is
        // retried on the next call, so only views that were found stay cached.
        if (v == null) {
            v = findViewById(id)
            viewCache!![id] = v
        }

        return v
    }

    override fun setupConsoleThemeColor(textColor: Int, backgroundColor: Int) {
        super.setupConsoleThemeColor(textColor, backgroundColor)
        consoleStyle?.setConsoleColors(textColor, backgroundColor)
    }

    override fun setupThemeColor(color: Int) {
        super.setupThemeColor(color)
        consoleStyle?.setThemeColor(color)
        widget?.setTextColor(color)
    }

    /**
     * Both input method calls are passed on only while a terminal window is connected; otherwise
     * they return false without effect.
     */
    override fun showInputMethod(fromShortcut: Boolean): Boolean {
        if (connected) {
            return super.showInputMethod(fromShortcut)
        }

        return false
    }

    override fun hideInputMethod(fromShortcut: Boolean): Boolean {
        if (connected) {
            return super.hideInputMethod(fromShortcut)
        }

        return false
    }

    override fun handlePipe(pipe: Pipe) {
        // Only one terminal window exists at a time, so a call while connected is ignored.
        if (connected) return
        val indicator = findCachedView(ViewIds.btn_terminal)!!.findViewById<View>(R.id.item_dock_indicator)
        indicator.visibility = View.VISIBLE

        val v = LayoutInflater.from(that).inflate(R.layout.layout_overlay_ubuntu, null) as ViewGroup
        v.findViewById<View>(R.id.btn_back_to_dock).visibility = View.GONE
        // Example at density 2: w = 600 px. In a 1080 x 1920 parent the window goes to x = 480 and
        // y = 1920 - 600 - 480 = 840, square and at the right edge.
        val w = DisplayUtil.dip2px(that, windowDipSize.toFloat()).toInt()

        val parent = findViewById<ViewGroup>(R.id.new_window_place_holder)

        showOverlay(v, pipe, w, w, parent.width - w, parent.height - w - DisplayUtil.dip2px(that, 240f).toInt(), object : AdvanceConsole.ViewEventCallback {
            override fun onViewClosed(): Boolean {
                releaseViews()
                val view = findCachedView(ViewIds.btn_terminal)
                // Closing the window clears the views and the connected flag. It then gives the
                // terminal button a click listener that starts the default pipe with id 80 again.
                view!!.setOnClickListener {
                    pipeManager.getDefaultPipeById(80).startExecution()
                }
                return true
            }

            override fun onFocusChange(hasFocus: Boolean) {
            }
        })

        // The IO helper and views are built only after the overlay is shown, because the display
        // and result views connect to the inflated v and the input views are looked up by id.
        mIOHelper = super.provideIOHelper()
        onInputMethodReady()
        resultView = DefaultResultView()
        displayView = DisplayViewImpl()

        // The text size is read here and applied once the IO helper is connected.
        val initTextSize = configurations.getTextSize(defaultTextSize())
        displayView!!.connect(that, provideConsole(), mPipeManager, v)

        inputDisplay = findViewById(R.id.inputDisplay)
        indicatorTv = findViewById(R.id.indicator)
        inputDisplayHint = findViewById(R.id.inputDisplayHint)
        inputView = InputView(inputDisplay, indicatorTv, provideConsole())

        Logger.d("KeyboardIOHelper", "connect on create")
        mIOHelper!!.connect(that, provideInputResultViewParent(), that.resources.getBoolean(R.bool.landscape), inputView, mConsoleHelper)
        setTextSize(initTextSize)

        configIOHelper()

        resultView!!.setup(that, provideConsole(), mConsoleHelper, v)
        setupTextColor()
        setupConsoleThemeColor()
        setupThemeColor(themeTextColor)

        setAirsTextColor(ITextureAris.ColorType.APP)
        setAirsTextColor(ITextureAris.ColorType.CONTACT)
        setAirsTextColor(ITextureAris.ColorType.PIPE)
        setAirsTextColor(ITextureAris.ColorType.THEME)

        // connected must be true before showInputMethod below, which would otherwise return false
        // and show nothing.
        connected = true
        inputView!!.startTicking()

        setIndicator("")

        showInputMethod(true)
        runWhenReady(EmptyRunnable)
    }

    override fun setContentView() {
        // The layout must be set before any findCachedView lookup; otherwise the views are not
        // found and the !! calls below throw.
        setContentView(R.layout.home_ubuntu)

        // terminalTypeface is lateinit and first assigned here, so getTypeface throws if it is
        // called before this point.
        terminalTypeface = Typeface.createFromAsset(that.assets, configurations.getTerminalTypeface(theme.typeface()))
        findCachedView(ViewIds.btn_apps)!!.apply {
            findViewById<ImageView>(R.id.item_dock_icon).setImageResource(R.drawable.ic_p_app_drawer2)
            findViewById<View>(R.id.item_dock_indicator).visibility = View.GONE
        }
        findCachedView(ViewIds.btn_terminal)!!.apply {
            findViewById<ImageView>(R.id.item_dock_icon).setImageResource(R.drawable.ic_terminal)
        }

        // The apps button starts the default pipe with id 103 and the terminal button the one with
        // id 80. The terminal indicator stays hidden until handlePipe shows it.
        findCachedView(ViewIds.btn_apps)!!.setOnClickListener {
            pipeManager.getDefaultPipeById(103).startExecution()
        }
        findCachedView(ViewIds.btn_terminal)!!.setOnClickListener {
            pipeManager.getDefaultPipeById(80).startExecution()
        }

        findCachedView(ViewIds.btn_terminal)!!.findViewById<View>(R.id.item_dock_indicator).visibility = View.GONE

        setupSwipeGesture()
    }

    override fun start(url: String) {
        WebviewActivity.Launcher.start(that, url)
    }

    override fun setupConfigurations() {
        super.setupConfigurations()

        // The backslash keeps $v as literal text rather than a Kotlin string template.
        configurations.setInitText("HWRIS console version \$v\nSearch anything here")
        configurations.setDisplayOnEmptyInput(0)
        configurations.clearFirstTimeWith("show_input_hint")

        // The init text event is posted only when the theme supplies non-empty text, and
        // theme.json is applied only when the asset read returns non-null.
        if (theme.initText().length > 0) {
            EventBus.getDefault().post(InitTextEvent(theme.initText()))
        }
        val json = FileUtil.getStringFromAssets(that, "theme.json")
        if (json != null) {
            ThemeConfigurator.applyThemeJson(that, json, "")
        }
    }

    override fun onInitCreate() {
        super.onInitCreate()

        // The stored theme JSON is applied only when configurations report first use of this key,
        // and only if a theme file could be read.
        if (configurations.isFirstTimeUsing("check_default_theme")) {
            val themeJson = ThemeFiles.readThemeJson(that)
            if (themeJson != null) {
                ThemeConfigurator.applyThemeFromJson(that, themeJson, "")
            }
        }
    }

    @Subscribe
    fun onStartPipeEvent(event: Script) {
        // A script with no matching pipe is dropped without error.
        pipeManager.getPipeByScript(event.script)?.startExecution()
    }

    // Home's "extra.script" intents
    override fun execute(script: String?) {
        // A null script does nothing; any other script takes the same path as a posted Script
        // event.
        script?.let { onStartPipeEvent(Script(it)) }
    }

    @Subscribe
    fun onTerminalFontChange(event: TerminalFontChangeEvent) {
        // event.value is used as an asset path for the new font.
        terminalTypeface = Typeface.createFromAsset(that.assets, event.value)
        // typeface is read through getTypeface, so the new font has to be assigned first; the
        // views are null while the terminal window is closed.
        inputDisplay?.typeface = typeface
        indicatorTv?.typeface = typeface
        // Only an IO helper that implements Configurable receives the font.
        if (mIOHelper is IOHelper.Configurable) (mIOHelper as IOHelper.Configurable).setTypeface(typeface)

        displayView?.setTypeface(typeface)
        consoleStyle?.setTypeface(typeface)
        refreshTypeface()
    }

    /**
     * The four content types take their colors from the theme config, the two terminal types from
     * resources, and any other type from the base.
     */
    override fun getDefaultTextColor(type: ITextureAris.ColorType): Int {
        return when (type) {
            ITextureAris.ColorType.APP -> theme.appColor()
            ITextureAris.ColorType.CONTACT -> theme.contactColor()
            ITextureAris.ColorType.PIPE -> theme.pipeColor()
            ITextureAris.ColorType.THEME -> theme.themeColor()
            ITextureAris.ColorType.TERMINAL_BAR -> that.resources.getColor(R.color.terminal_bar_color)
            ITextureAris.ColorType.TERMINAL_BACKGROUND -> that.resources.getColor(R.color.terminal_console_color)
            else -> super.getDefaultTextColor(type)
        }
    }
}
