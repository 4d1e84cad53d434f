/*
 * Adds a dock of launcher items to the app-drawer launcher and switches the home screen between
 * that dock and a keyboard-and-results mode. Dock items come from the alias pipe with id 18, which
 * is polled once a second until it is non-empty, and are handed to the chosen console style, which
 * puts them into a draggable grid adapter once it is ready. The dockMode flag decides which of bp,
 * keyboard and dock are visible, and the input-method overrides refuse to act while it is true. An
 * icon dragged over the grid's window rectangle and released there is added to the dock, while
 * reordering inside the grid writes new positions through ScriptEntity. A new-theme hint either
 * makes the dock item matching selectedId blink, or pops a preview image above a target view.
 */
package com.ss.arison.a3is

import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.ItemTouchHelper
import com.chad.library.adapter.base.listener.OnItemDragListener
import indi.shinado.piping.utils.DisplayUtil
import com.ss.aris.open.icons.FolderItemLayout
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.aris.open.pipes.pri.PRI
import com.ss.arison.BaseAppDrawerLauncher
import com.ss.arison.BoolIds
import com.ss.arison.LayoutIds
import com.ss.arison.MenuIds
import com.ss.arison.StringIds
import com.ss.arison.ViewIds
import com.ss.arison.events.ConsoleStyleChangeEvent
import com.ss.arison.events.DockEnableChangeEvent
import com.ss.arison.events.NewThemeEvent
import com.ss.berris.DockHost
import com.ss.berris.analytics.Analytics
import com.ss.berris.impl.DockIcon
import com.ss.berris.impl.drag.DockItemTouchCallback
import com.ss.common.WrapImageLoader
import com.shinado.piping.keyboard.KeyboardHelper

import analytics.RemoteConfigManager
import iconpack.core.events.IconPackAppliedEvent

import indi.shinado.piping.bridge.IConfigBridge
import indi.shinado.piping.pipes.impl.manage.AliasPipe
import indi.shinado.piping.pipes.impl.manage.OnAppAddEvent
import indi.shinado.piping.pipes.impl.manage.OnAppRemoveEvent
import indi.shinado.piping.pipes.impl.manage.ScriptEntity

import org.greenrobot.eventbus.Subscribe

import java.util.ArrayList
import java.util.HashMap

abstract class BaseDockLauncher : BaseAppDrawerLauncher(), DockHost {
    private lateinit var recyclerView: RecyclerView
    lateinit var dock: ViewGroup
        private set
    /**
     * bp and keyboard are assigned in onContentViewSet, and every visibility switch below reads
     * them, so they must not be touched before that call.
     */
    lateinit var bp: View
    lateinit var keyboard: View
    private lateinit var dragRangeView: TextView
    
    /**
     * Compared against the PRI id parsed from each dock item's executable. It is reset to 0 when
     * the blinking item is clicked.
     */
    var selectedId = 0 
    /**
     * Computed on the first moveDragIcon call from the grid's window position and size.
     * releaseDrag treats null as outside, so nothing is added.
     */
    private var dragRange: Rect? = null
    private var landscape = false
    private var dockEnabled = false
    /**
     * True while the dock is shown. onContentViewSet makes it false when the dock is disabled in
     * portrait.
     */
    private var dockMode = true
    private var dataLoaded = false
    private var iconPadding = 10
    private var dockStyle: ConsoleStyle? = null
    /**
     * Only the first showKeyboardMode call, and only with a KeyboardHelper, takes the delayed
     * path.
     */
    private var firstShowPending = true
    /**
     * arrivalViewProvider and arrivalPreview keep a theme preview whose target view could not be
     * found yet. onLauncherShown calls the provider again, and the default returns null, so
     * nothing is shown.
     */
    private var arrivalViewProvider: () -> View? = { null }
    private var arrivalPreview = ""
    /**
     * Lazy, so a subclass override of provideDockIcons runs on the first bind and not while this
     * class is being constructed.
     */
    private val dockIcons by lazy { provideDockIcons() }

    private val dockAdapter = object : BaseItemDraggableAdapter<Pipe, BaseViewHolder>(LayoutIds.item_folder_in_dock) {
        private val animatedPositions = HashMap<Int, Boolean>()
        override fun convert(helper: BaseViewHolder, pipe: Pipe) {
            // Items with a negative id are not bound at all, so the holder keeps whatever it
            // showed before.
            if (pipe.id < 0) return
            val layout = helper.itemView as FolderItemLayout 
            // id is null when the executable does not parse. The selectedId test is then false and
            // the icon lookup key becomes "id=null".
            val id = PRI.parse(pipe.executable)?.id 
            layout.iconView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
            
            // selectedId holds an id from the executable, not a list position; the matching
            // item blinks and shows the new theme label instead of its icon and name.
            if (selectedId == id) {
                val a = AlphaAnimation(1F, 0F)
                a.interpolator = AccelerateInterpolator()
                a.duration = 500
                a.repeatMode = Animation.REVERSE
                a.repeatCount = Animation.INFINITE
                layout.startAnimation(a)
                layout.labelView.text = that.getString(StringIds.new_theme_available)
            } else {
                pipe.basePipe?.displayIcon(pipe, layout, themeTextColor)
                // A configured dock icon replaces whatever basePipe drew, and the color filter is
                // cleared so the resource keeps its own colors.
                dockIcons["id=$id"]?.let { layout.iconView.setImageResource(it.iconRes); layout.iconView.clearColorFilter() }
                layout.labelView.text = pipe.displayName.uppercase()
                layout.clearAnimation()
            }
            
            layout.labelView.setTextColor(themeTextColor)
            layout.labelView.typeface = typeface
            
            // 每个位置只淡入一次，按位置错开
            val pos = helper.adapterPosition
            // For example, the first row of seven fades in with start delays 0, 20, 40 … 120 ms.
            // The map is keyed by adapter position, so a position that has already faded in does
            // not fade again after a reorder or refresh.
            if (animatedPositions[pos] != true) {
                animatedPositions[pos] = true
                layout.alpha = 0f
                layout.animate()
                    .alpha(1f)
                    .setStartDelay(pos * 20L)
                    .setDuration(150)
                    .start()
            }
            
            // A click logs the item id once per install, stops the blink if this was the selected
            // item, and may clear the stored new-theme hint depending on remote config. The item
            // is then entered and executed.
            layout.setOnClickListener {
                if (configurations.isFirstTimeUsing("log_dock_item_click")) {
                    Analytics.logEvent(that, "Dock1stId", "${PRI.parse(pipe.executable)?.id ?: "0"}")
                }
                
                if (selectedId == id) {
                    selectedId = 0
                    notifyDataSetChanged()
                    if (RemoteConfigManager().getBoolean(RemoteConfigManager.shouldClearNewThemeHintKey)) {
                        configurations.setHasNewThemes("")
                    }
                }
                onEnter(pipe, "Folder")
                pipe.startExecution()
                // The extra event is reported only for the item with id 104, and only when
                // trackKeyboardStart is set.
                if (trackKeyboardStart && PRI.parse(pipe.executable)?.id == 104) {
                    reportEvent("keybaord_to_start")
                }
            }
        }
    }

    private fun initDockRecycler() {
        recyclerView = findViewById(ViewIds.dockView)
        dragRangeView = findViewById(ViewIds.drop_here_to_add_view)

        // The grid has 3 columns in landscape and 7 otherwise.
        recyclerView.layoutManager = GridLayoutManager(that, if (landscape) 3 else 7)
        recyclerView.adapter = dockAdapter
        // Returning false leaves the normal fling handling to RecyclerView. onDockFling is also
        // called whenever the vertical velocity is above 5000.
        recyclerView.onFlingListener = object : RecyclerView.OnFlingListener() {
            override fun onFling(velocityX: Int, velocityY: Int): Boolean {
                if (velocityY > 5000) onDockFling()
                return false
            }
        }

        // DockItemTouchCallback drives the drag, and enableDragItem ties this helper to the
        // adapter so that a long press starts moving an item.
        val dragTouchCallback = DockItemTouchCallback(dockAdapter)
        val dragItemHelper = ItemTouchHelper(dragTouchCallback)
        dragItemHelper.attachToRecyclerView(recyclerView)

        dockAdapter.enableDragItem(dragItemHelper)
        // The radius is 10 dp in pixels. At density 1 this is 10 px, so a drag offset of dx=6,
        // dy=8 gives a distance of 10 and dismisses the popup.
        val dragRadius = DisplayUtil.dip2px(that, 10f)
        dockAdapter.setOnItemDragListener(object : OnItemDragListener{
            private var popup: PopupMenu? = null
            private var dragFromPosition = 0

            override fun onItemDragMoving(source: RecyclerView.ViewHolder, from: Int, target: RecyclerView.ViewHolder, to: Int) { }

            override fun onItemDragStart(holder: RecyclerView.ViewHolder, pos: Int) {
                val pipe = dockAdapter.data[pos]
                val id = PRI.parse(pipe.executable)?.id ?: 0
                dragFromPosition = pos
                // Items whose id is 103 or 104 get no folder menu on long press.
                if (id != 103 && id != 104) {
                    // For items 103 and 104 the popup is not created here, so onItemDragging only
                    // dismisses a popup shown by some other item.
                    popup = showFolderMenu(pos, holder.itemView)
                }
            }

            private fun showFolderMenu(pos: Int, itemView: View): PopupMenu {
                val menu = PopupMenu(that, itemView.findViewById<View>(ViewIds.folder_icon))
                menu.menuInflater.inflate(MenuIds.menu_folder_popup, menu.menu)
                menu.setOnMenuItemClickListener { item ->
                    val p = dockAdapter.data[pos]
                    if (item.itemId == ViewIds.remove && p != null) {
                        removeFromDock(p)
                    }
                    // Returning false reports the menu click as not consumed.
                    false
                }
                menu.show()
                return menu
            }

            private fun isBeyondDragRadius(dx: Float, dy: Float): Boolean {
                val distance = Math.sqrt(Math.pow(dx.toDouble(), 2.0) + Math.pow(dy.toDouble(), 2.0))
                return distance >= dragRadius
            }

            override fun onItemDragEnd(holder: RecyclerView.ViewHolder, pos: Int) {
                log("drag end: $dragFromPosition, $pos")
                // Rewrites the stored index of every item between the two positions, inclusive.
                // For a drag from 5 to 2, indices 2 to 5 are written. For a drag from 1 to 4,
                // indices 1 to 4 are written. When the item is dropped where it started, say at 3,
                // only index 3 is written.
                if (dragFromPosition >= 0 && pos >= 0){
                    val size = dockAdapter.data.size
                    val from = dragFromPosition
                    if (dragFromPosition > pos) {
                        for (i in pos until size){
                            ScriptEntity.update(dockAdapter.data[i].executable, i)
                            if (i == from){
                                break
                            }
                        }
                    } else {
                        for (i in from until size){
                            ScriptEntity.update(dockAdapter.data[i].executable, i)
                            if (i == pos){
                                break
                            }
                        }
                    }

                }
            }

            override fun onItemDragging(holder: RecyclerView.ViewHolder, dx: Float, dy: Float, fast: Boolean) {
                if (isBeyondDragRadius(dx, dy)) {
                    popup?.let {
                        it.dismiss()
                        popup = null
                    }
                }
            }

        })
    }

    protected override fun onLauncherShown() {
        super.onLauncherShown()
        // Half a second after the launcher shows, a stored new-theme preview takes priority.
        // Otherwise a preview that earlier had no target view is tried again.
        mainHandler().postDelayed({
            val preview = configurations.hasNewThemes()
            if (preview.isNotEmpty()){
                log("arrival: has new theme on start")
                showNewThemeArrival(preview)
            } else {
                log("arrival: displayThemeArrivalLater()")
                val target = arrivalViewProvider()
                // The preview is the one that arrived while its view was missing.
                if (target != null) displayThemePreview(arrivalPreview, target)
            }
        }, 500)
    }

    /**
     * Rebinds every dock item, which reapplies icons, labels, colors and the blink state.
     */
    fun refreshDock() { dockAdapter.notifyDataSetChanged() }

    /** Icons of the dock items, keyed "id=<pipe id>" of the item's script. */
    open fun provideDockIcons(): MutableMap<String, DockIcon> = HashMap()

    /**
     * Selecting id 19 makes the dock item whose executable parses to id 19 blink and show the
     * new-theme label.
     */
    open fun selectDefaultItem() {
        selectedId = 19
        dockAdapter.notifyDataSetChanged()
    }

    /**
     * In keyboard mode the target is the result view with alias id 19. In dock mode the target is
     * the dock item with id 19, but only when the remote popup flag is on; otherwise that item
     * blinks instead. When no target is found, the preview and a lookup are saved for
     * onLauncherShown.
     */
    open fun showNewThemeArrival(preview: String?) {
        preview ?: return
        // 键盘模式下，从结果视图中查找目标
        if (isKeyboardActive()) {
            resultView.findViewByAliasId(19)?.let {
                log("arrival: target is not null")
                displayThemePreview(preview, it)
            } ?: run {
                log("arrival: target is null")
                arrivalPreview = preview
                arrivalViewProvider = {resultView.findViewByAliasId(19)}
            }
        } else {
            if (remoteConfig().getBoolean(RemoteConfigManager.usePopupNewThemeKey)) {
                findDockItemView(19)?.let {
                    displayThemePreview(preview, it)
                } ?: run { arrivalPreview = preview; arrivalViewProvider = { findDockItemView(19) } }
            } else selectDefaultItem()
        }
    }

    /**
     * The image loads asynchronously. A null bitmap or a failed load shows nothing, and any
     * earlier popup stays in place.
     */
    private fun displayThemePreview(url: String, it: View) {
        log("arrival: loading: $url")
        WrapImageLoader.getInstance().loadImage(url, object : WrapImageLoader.OnImageLoadCallback {
            override fun onImageLoaded(bm: Bitmap?) {
                bm ?: return
                val container = findViewById<ViewGroup>(ViewIds.theme_preview_container)
                container.removeAllViews()
                val view = LayoutInflater.from(that).inflate(LayoutIds.layout_popup_new_themes, container, false)
                val previewImage = view.findViewById<ImageView>(ViewIds.theme_preview)
                previewImage.setImageBitmap(bm)

                val bar = view.findViewById<View>(ViewIds.dialog_bar)
                val params = bar.layoutParams as ViewGroup.MarginLayoutParams
                val location = IntArray(2)
                it.getLocationOnScreen(location)
                container.addView(view)
                val width = DisplayUtil.dip2px(that, 80f).toInt()
                // The popup is 80 dp wide, and its height follows the bitmap's aspect ratio. With
                // a 400x600 bitmap and 80 dp equal to 160 px, the height is 160 × 600 / 400 = 240
                // px.
                val height = bm.height * width / bm.width
                // The bar is centred on the target and placed 8 dp above it. A target at x=100,
                // y=1000 that is 120 px wide, with 8 dp equal to 16 px, gives leftMargin 100 -
                // (160 - 120) / 2 = 80 and topMargin 1000 - 240 - 16 = 744.
                params.leftMargin = location[0] - (width - it.width) / 2
                params.topMargin = location[1] - height - DisplayUtil.dip2px(that, 8f).toInt()
                bar.layoutParams = params
                // Tapping the popup removes it and opens the theme list with the source
                // "btn_terminal". The stored hint may also be cleared, depending on remote config.
                view.setOnClickListener {
                    container.removeAllViews()
                    (that as IConfigBridge).displayThemes("btn_terminal")
                    if (remoteConfig().getBoolean(RemoteConfigManager.shouldClearNewThemeHintKey)) configurations.setHasNewThemes("")
                }
            }

            override fun onFailed() { }
        })
    }

    fun findDockItemView(id: Int): View? {
        for ((index, pipe) in dockAdapter.data.withIndex()){
            // getChildAt indexes attached child views, so this relies on the item's data index
            // equalling its child index in the grid.
            if (PRI.parse(pipe.executable)?.id == id) return recyclerView.getChildAt(index)
        }
        return null
    }

    open fun loadDockItems() {
        // Dock items are the entries of the alias pipe with id 18. If that pipe is missing, the
        // list is empty.
        val list = (pipeManager.getBasePipeById(18)?.let{(it as AliasPipe).getAll()} ?: ArrayList())
        log("setup dock: ${list.size}")
        if (list.isEmpty()) {
            // Retries every second, with no limit, until the list is non-empty.
            Handler().postDelayed({ loadDockItems() }, 1000)
        } else {
            // dataLoaded lets setupTextColor skip rebinding while the dock is still empty.
            dataLoaded = true
            applyDockItems(list)
        }
    }

    open fun applyDockItems(list: ArrayList<Pipe>) {
        // The list reaches the adapter only when the console style reports it is ready. If no
        // style was created, the dock stays empty.
        dockStyle?.doOnReady {
            dockAdapter.setNewData(list)
        }
    }

    open fun isAnimationDisabled(): Boolean { return !isShouldAnimate() }

    /**
     * Subclasses that return true from isDeferredStart call this later to run the base goodToGo.
     */
    open fun goodToGoDefault() {
        super.goodToGo()
    }

    open fun returnToDock() {
        // dockMode is set before the input method is hidden. super is called directly because this
        // class's own hideInputMethod would refuse once dockMode is true. The views swap 300 ms
        // later.
        if (!dockEnabled) return
        dockMode = true
        super.hideInputMethod(true)
        Handler().postDelayed({
            keyboard.visibility = View.GONE
            bp.visibility = View.GONE
            dock.visibility = View.VISIBLE
            hideStatusBar()
        }, 300L)
    }

    open fun updateBackToDockButton(dockEnabled: Boolean) {
        // With the dock disabled, the screen is put into keyboard mode without opening the input
        // method, and the back-to-dock button is hidden.
        if (!dockEnabled){
            switchToKeyboard()
            findViewById<View?>(ViewIds.btn_back_to_dock)?.visibility = View.GONE
        } else {
            findViewById<View?>(ViewIds.btn_back_to_dock)?.visibility = View.VISIBLE
        }
    }

    override fun moveDragIcon(currentPos: MotionEvent) {
        super.moveDragIcon(currentPos)
        if (dragRange == null){
            val loc = IntArray(2)
            recyclerView.getLocationInWindow(loc)
            dragRange = Rect(loc[0], loc[1], loc[0] + recyclerView.width, loc[1] + recyclerView.height)
        }
        log("$dragRange, ${currentPos.rawX}, ${currentPos.rawY}")
        if (dragRange!!.contains(currentPos.rawX.toInt(), currentPos.rawY.toInt())){
            dragRangeView.setText(StringIds.relese_to_add_to_dock)
        } else {
            dragRangeView.setText(StringIds.drop_here)
        }
    }

    override fun isKeyboardActive(): Boolean {
        return !dockMode
    }

    /**
     * This and handleDragEvent call the base versions directly, skipping this class's overrides.
     * No add-to-dock check runs, and the drop hint is not changed.
     */
    fun handleIconRelease(pipe: Pipe, currentPos: MotionEvent) {
        super.releaseDrag(pipe, currentPos)
    }

    fun handleDragEvent(currentPos: MotionEvent) {
        super.hideDragBackground(currentPos)
    }

    override fun releaseDrag(pipe: Pipe, currentPos: MotionEvent) {
        log("release icon: $dragRange, ${currentPos.rawX}, ${currentPos.rawY}")
        super.releaseDrag(pipe, currentPos)
        dragRangeView.visibility = View.GONE
        // An icon is added only if it is released inside the grid's rectangle.
        if (dragRange?.contains(currentPos.rawX.toInt(), currentPos.rawY.toInt()) == true){
            addToDock(pipe)
        }
    }

    override fun hideDragBackground(currentPos: MotionEvent) {
        super.hideDragBackground(currentPos)
        // The "drop here" hint is shown while an icon is being dragged.
        dragRangeView.visibility = View.VISIBLE
    }

    override fun showKeyboardMode() {
        // dockMode is cleared first because showInputMethod refuses while it is true. In landscape
        // the dock stays visible next to the keyboard.
        dockMode = false
        bp.visibility = View.VISIBLE
        keyboard.visibility = View.VISIBLE
        if (!landscape) dock.visibility = View.GONE
        // 首次显示时先隐藏输入法，稍后再显示
        if (firstShowPending && mIOHelper is KeyboardHelper) {
            firstShowPending = false
            hideInputMethod(false)
            Handler().postDelayed({
                showInputMethod(true)
                onInputMethodReady()
            }, 150)
        } else {
            showInputMethod(true)
            onInputMethodReady()
        }
    }

    /**
     * Does the same view swap as showKeyboardMode but leaves the input method alone.
     */
    private fun switchToKeyboard(){
        dockMode = false
        bp.visibility = View.VISIBLE
        keyboard.visibility = View.VISIBLE
        if (!landscape) dock.visibility = View.GONE
    }

    override fun hideInputMethod(animated: Boolean): Boolean {
        // In dock mode both input-method calls return false without reaching the base class.
        return if (dockMode) {
            false
        } else {
            super.hideInputMethod(animated)
        }
    }

    override fun showInputMethod(animated: Boolean): Boolean {
        return if (dockMode) false else super.showInputMethod(animated)
    }

    @Subscribe
    fun hasNewThemes(event: NewThemeEvent){
        // The event's preview may be null, and showNewThemeArrival then returns at once.
        showNewThemeArrival(event.preview)
    }

    @Subscribe
    open fun onDockEnableChangeEvent(event: DockEnableChangeEvent){
        // The stored flag controls whether returnToDock does anything.
        dockEnabled = event.dockEnabled
        updateBackToDockButton(event.dockEnabled)
    }

    protected override fun onInputMethodReady() {
        // dock模式下隐藏状态栏
        if (dockMode) hideStatusBar() else super.onInputMethodReady()
    }

    override fun onSystemReady() {
        super.onSystemReady()
        // The dock is loaded here only when animation is disabled.
        if (isAnimationDisabled()) loadDockItems()
    }

    protected override fun doCreate(): Boolean {
        // Runs with whatever dockEnabled holds when doCreate is called.
        updateBackToDockButton(dockEnabled)
        return super.doCreate()
    }

    protected override fun goodToGo() {
        // When isDeferredStart returns true, goodToGo does nothing here.
        if (!isDeferredStart()) goodToGoDefault()
    }

    override fun onIconPackAppliedEvent(event: IconPackAppliedEvent) {
        super.onIconPackAppliedEvent(event)
        refreshDock()
    }

    open fun isDeferredStart(): Boolean { return false }

    protected override fun onInitCreate() {
        super.onInitCreate()
        // onContentViewSet and initDockRecycler read this flag.
        landscape = that.resources.getBoolean(BoolIds.landscape)
    }

    protected override fun onContentViewSet() {
        super.onContentViewSet()
        // Landscape always disables the dock. In portrait the saved setting decides, and a
        // disabled dock starts in keyboard mode.
        if (landscape) dockEnabled = false else {
            dockEnabled = configurations.isDockEnabled()
            if (!dockEnabled) dockMode = false
        }

        // Replaces the initial padding of 10 with 4 dp in pixels before any item is bound.
        iconPadding = DisplayUtil.dip2px(that, 4f).toInt()

        bp = findViewById(ViewIds.bp_results)
        keyboard = findViewById(ViewIds.home_keyboard)
        dock = findViewById(ViewIds.home_dock)
        // A console style of 0 picks SimpleConsoleStyle, and any other value picks
        // ThemedConsoleStyle. The chosen style is kept as dockStyle for delivering items and
        // colors.
        val view = if (configurations.getConsoleStyle() == 0) {
            SimpleConsoleStyle().also { dockStyle = it }
        } else {
            ThemedConsoleStyle().also {
                dockStyle = it
            }
        }.createView(that, dock)
        dock.addView(view)

        // find back button to dock
        findViewById<View?>(ViewIds.btn_back_to_dock)?.setOnClickListener {
            returnToDock()
        }

        if (dockMode) {
            bp.visibility = View.GONE
            keyboard.visibility = View.GONE
            dock.visibility = View.VISIBLE
        } else {
            bp.visibility = View.VISIBLE
            keyboard.visibility = View.VISIBLE
            dock.visibility = View.GONE
        }

        initDockRecycler()

    }

    @Subscribe
    open fun onConsoleStyleChangeEvent(event: ConsoleStyleChangeEvent) {
        dock.removeAllViews()
        event.consoleStyle
        throw NullPointerException()
    }

    override fun onAppAddEvent(event: OnAppAddEvent) {
        super.onAppAddEvent(event)
        // Added and removed apps are mirrored into the dock adapter. Events without a pipe are
        // ignored.
        event.pipe?.let { dockAdapter.addData(it) }
    }

    override fun onAppRemoveEvent(event: OnAppRemoveEvent) {
        super.onAppRemoveEvent(event)
        event.pipe?.let { dockAdapter.remove(it) }
    }

    protected override fun setupThemeColor(color: Int) {
        super.setupThemeColor(color)
        // Rebinding applies the new color to the labels, and the style receives the color as well.
        dockAdapter.notifyDataSetChanged()
        dockStyle?.setThemeColor(color)
    }

    protected override fun setupTextColor() {
        super.setupTextColor()
        // Rebinds only after the dock items have been loaded.
        if (dataLoaded) dockAdapter.notifyDataSetChanged()
    }

    protected override fun setupConsoleThemeColor(textColor: Int, backgroundColor: Int) {
        super.setupConsoleThemeColor(textColor, backgroundColor)
        // Passes the console colors on to the style. If no style exists, nothing happens.
        dockStyle?.setConsoleThemeColor(textColor, backgroundColor)
    }
}
