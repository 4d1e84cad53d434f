/*
 * Runs a home-screen activity whose app list lives in a bottom-sheet drawer. Installed apps come
 * from the application pipe, are grouped by first letter and shown in a RecyclerView with a letter
 * side bar; tapping an entry launches it. Setup runs in lifecycle order: onCreate binds the drawer
 * views and the bottom-sheet callback, onInitCreate measures the drag threshold and counts start
 * handlers, and onSystemReady wires the buttons and fills the list. A long press either opens an
 * uninstall/info menu or, when a drag layer exists, floats the icon under the finger and passes
 * the drop to the open releaseDrag hook. letterIndexes is shared by the side bar and the
 * install-change handler and is rebuilt when apps are added or removed.
 */
package com.ss.arison

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.quicksidebar.QuickSideBarTipsView
import com.bigkoo.quicksidebar.QuickSideBarView
import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.a3is.SetHomeHintActivity
import com.ss.arison.multiple.BaseThemePreviewLauncher
import com.ss.berris.SettingsHelper
import com.ss.berris.ads.AdManager
import com.ss.berris.analytics.Analytics
import com.ss.berris.launcher.HomeLauncherChecker
import com.ss.common.Logger
import indi.shinado.piping.abstraction.TerminalHelper
import indi.shinado.piping.bridge.ITutorial
import indi.shinado.piping.pipes.impl.search.applications.ApplicationPipe
import indi.shinado.piping.pipes.system.AppInstallChangeEvent
import indi.shinado.piping.pipes.system.AppManager
import indi.shinado.piping.utils.DisplayUtil
import org.greenrobot.eventbus.Subscribe
import java.util.Locale
import java.util.concurrent.Executors
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

abstract class BaseAppDrawerLauncher : BaseThemePreviewLauncher(), Action, ITutorial {

    /**
     * True when more than one activity answers the "com.ss.aris.start" action. It is computed once
     * in onInitCreate and stays false until then.
     */
    var multipleStartHandlers = false
        private set

    protected var drawerView: View? = null
        private set
    private var infoPanel: View? = null
    private var appList: RecyclerView? = null

    private var menuAppGroup: ViewGroup? = null

    private var dragLayer: View? = null
    private var dragLayerBackground: View? = null
    private var dragIcon: ImageView? = null
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    /**
     * Checked first by onBackKeyPressed, so an open info panel is closed before the drawer is
     * collapsed.
     */
    private var infoVisible = false
    /**
     * Holds the last analytics key built by goSetDefaultHomeApp, in the form "setH_" plus the
     * caller's key.
     */
    private var pendingEventKey = ""


    private val logTag = "BaseAppDrawerLauncher"

    /**
     * Maps each section letter to the adapter index of that section's first app, for example {"*":
     * 0, "A": 2}. setupSideBar and onAppInstallChange both depend on the list staying sorted by
     * section letter, so each section is one contiguous run.
     */
    private val letterIndexes = hashMapOf<String, Int>()


    /**
     * Distance in pixels the finger must travel from the long-press point before a drag starts.
     * The default of 50 applies until onInitCreate replaces it with 16dp converted to pixels.
     */
    var dragMargin = 50
        private set

    /**
     * A single worker thread loads icons one at a time. Within this class, iconCache is read and
     * written only from tasks on this executor.
     */
    val iconExecutor = Executors.newSingleThreadExecutor()

    /**
     * Icon drawables keyed by the pipe's executable, so each app's default icon is loaded only
     * once.
     */
    val iconCache = hashMapOf<String, Drawable>()

    /**
     * Runs when the activity object is constructed, before onCreate.
     */
    init {
        AdManager.instance.prepare()
    }


    private val adapter =
        object : BaseQuickAdapter<Pipe, BaseViewHolder>(R.layout.item_drawer) {
            // The label is set at once, but the icon is fetched on iconExecutor and then posted to
            // the main view, because view updates must happen on the UI thread.
            override fun convert(helper: BaseViewHolder, item: Pipe) {
                helper.setText(R.id.drawer_label, item.displayName)
                iconExecutor.execute {
                    val drawable = iconCache[item.executable] ?: item.defaultIconDrawable.apply {
                        iconCache[item.executable] = this
                    }
                    getMainView().post {
                        helper.setImageDrawable(R.id.drawer_icon, drawable)
                    }
                }

            }
        }


    /**
     * Uses searchableName, or displayName when that is empty, and keeps only an uppercase A–Z
     * first character. For example, "notes" gives "N" and "2048" gives "*". Because '*' sorts
     * before 'A', the "*" section always comes first after sorting.
     */
    private fun sectionLetterOf(pipe: Pipe): String {
        val name = pipe.searchableName.toString().ifEmpty { pipe.displayName }
        if (name.isEmpty()) return "*"
        val first = name[0].toString().uppercase(Locale.getDefault())
        return if (first in "A".."Z") first else "*"
    }

    /**
     * infoPanel must already have been found by bindDrawerButtons, or the !! throws.
     */
    private fun hideInfoPanel() {
        infoVisible = false
        infoPanel!!.visibility = View.GONE
    }

    /**
     * Pops up the uninstall/info menu over the pressed list row. It is used only when there is no
     * drag layer, and both actions go to AppManager with the row's executable.
     */
    @SuppressLint("ClickableViewAccessibility", "RestrictedApi")
    private fun showAppMenu(position: Int, view: View, motionEvent: MotionEvent) {
        // The item is looked up by position when the menu opens, not when a menu item is chosen.
        val entity = adapter.data[position]
        val menuBuild = MenuBuilder(that)
        MenuInflater(that).inflate(R.menu.menu_app_popup, menuBuild)

        val menuHelper = MenuPopupHelper(that, menuBuild, view)
        menuHelper.setForceShowIcon(true)

        menuBuild.setCallback(object : MenuBuilder.Callback {

            override fun onMenuModeChange(menu: MenuBuilder) {

            }

            override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
                when (item.itemId) {
                    R.id.uninstall -> {
                        AppManager.uninstall(that, entity.executable)
                    }
                    R.id.info -> {
                        AppManager.info(that, entity.executable)
                    }
                }
                return true
            }
        })

        menuHelper.show()
    }

    /**
     * Shows the same uninstall/info actions, anchored to the floating drag icon. It returns the
     * helper so beginDragging can swap its dismiss listener and close it once a drag starts.
     */
    @SuppressLint("ClickableViewAccessibility", "RestrictedApi")
    private fun showPipeMenu(pipe: Pipe, v: View): MenuPopupHelper {
        val menuBuild = MenuBuilder(that)
        MenuInflater(that).inflate(R.menu.menu_app_popup2, menuBuild)

        val menuHelper = MenuPopupHelper(that, menuBuild, v)
        menuHelper.gravity = Gravity.END or Gravity.TOP
        menuHelper.setForceShowIcon(true)

        menuBuild.setCallback(object : MenuBuilder.Callback {

            override fun onMenuModeChange(menu: MenuBuilder) {}

            override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
                when (item.itemId) {
                    R.id.uninstall -> {
                        AppManager.uninstall(that, pipe.executable)
                    }
                    R.id.info -> {
                        AppManager.info(that, pipe.executable)
                    }
                }
                return true
            }
        })

        menuHelper.show()

        return menuHelper
    }

    fun collapseDrawer() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    fun expandDrawer() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Both steps use drawerView, which onCreate binds. The buttons are bound first because
     * loadAppDrawer does not touch infoPanel.
     */
    override fun onSystemReady() {
        super.onSystemReady()
        bindDrawerButtons()
        loadAppDrawer()
    }

    /**
     * bottomSheetBehavior is lateinit and assigned here, so collapseDrawer, expandDrawer and
     * onBackKeyPressed must not run before onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        drawerView = findViewById<View>(R.id.drawer)
        dragLayer = findViewById(R.id.drag_layer)
        dragLayerBackground = findViewById(R.id.drag_layer_background)
        dragIcon = findViewById(R.id.drag_icon)
        bottomSheetBehavior = BottomSheetBehavior.from(drawerView!!)

        bottomSheetBehavior.setBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Darkens the drawer as it opens. For example, an offset of 0.5 gives alpha 112
                // and full expansion gives 225. Negative offsets clamp to 0.
                val alpha = max(0, min(255, (slideOffset * 225).toInt()))

                try {
                    drawerView?.setBackgroundColor(ColorUtils.setAlphaComponent(Color.BLACK, alpha))
                } catch (e: Exception) {
                    drawerView?.setBackgroundColor(0)
                }
            }

            // Only the fully expanded and collapsed states reach the open hooks; dragging and
            // settling states are only logged.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                Logger.d(logTag, "onStateChanged: $newState")
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> onDrawerExpanded()
                    BottomSheetBehavior.STATE_COLLAPSED -> onDrawerCollapsed()
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tasks already queued still run, but the executor accepts no new icon loads after this.
        iconExecutor.shutdown()
    }

    override fun onInitCreate() {
        super.onInitCreate()
        // Turns 16dp into pixels for the current screen, replacing dragMargin's default of 50.
        dragMargin = DisplayUtil.dip2px(that, 16f).toInt()

        multipleStartHandlers = queryMultipleStarters()
    }

    /**
     * Resolves the custom start action with the default category and reports whether two or more
     * activities handle it.
     */
    private fun queryMultipleStarters(): Boolean {
        val activities: List<ResolveInfo> = that.packageManager
            .queryIntentActivities(Intent("com.ss.aris.start").apply {
                addCategory(Intent.CATEGORY_DEFAULT)
            }, 0)

        return activities.size > 1
    }

    /**
     * Compares this package with the one that resolves as the default HOME activity. A null
     * resolution also gives false.
     */
    fun isDefaultHome(): Boolean {
        val pm: PackageManager = that.packageManager
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_HOME)
        val res = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)

        val activity = res?.activityInfo
        val selectedHome = activity?.packageName
        Logger.d("HOME_INTENT_PKG", selectedHome)
        return that.packageName == selectedHome
    }

    /**
     * Consumes back presses in priority order: close the info panel, then collapse an expanded
     * drawer, and only then defer to the base class.
     */
    override fun onBackKeyPressed(): Boolean {
        if (infoVisible) {
            hideInfoPanel()
            return true
        }
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            return true
        }
        return super.onBackKeyPressed()
    }

    override fun perform() {
        expandDrawer()
        hideInputMethod(true)
    }

    /**
     * Records a click event such as "T6_setH_menu_click", then may show the set-home hint.
     */
    override fun goSetDefaultHomeApp(key: String, then: (Boolean) -> Unit) {
        pendingEventKey = "setH_$key"
        trackEvent(pendingEventKey, "click")
        showSetHomeHint(true)
    }

    /**
     * Prefixes every event name with "T6_". For example, key "setH_x" with value "click" is logged
     * as "T6_setH_x_click".
     */
    fun trackEvent(key: String, value: String) {
        Analytics.logEvent(that, "T6_${key}_${value}")
    }

    private fun showSetHomeHint(fromGo: Boolean) {
        // The hint activity is started only when setAsDefaultHome returns 1.
        if (HomeLauncherChecker(that).setAsDefaultHome() == 1) {
            SetHomeHintActivity.start(that, fromGo)
        }
    }

    /**
     * Does nothing if the drawer view was not found. Otherwise the layout must contain
     * drawer_info_layout, because infoPanel is dereferenced with !!.
     */
    private fun bindDrawerButtons() {
        drawerView?.let {
            infoPanel = it.findViewById(R.id.drawer_info_layout)
            menuAppGroup = (infoPanel!!.findViewById(R.id.menu_app_group))

            it.findViewById<View>(R.id.btn_themes).setOnClickListener { _ ->
                TerminalHelper.go(that, 2, 1048592)
            }

            it.findViewById<View>(R.id.btn_wallpaper).setOnClickListener {
                val intent = Intent(Intent.ACTION_SET_WALLPAPER)
                that.startActivity(
                    Intent.createChooser(
                        intent,
                        "Select Wallpaper"
                    )
                )
            }

            it.findViewById<View>(R.id.btn_setting).setOnClickListener {
                TerminalHelper.go(
                    that, null, 1,
                    SettingsHelper().buildSettingsArgs(
                        that,
                        null,
                        packageName
                    ), 1048592
                )
            }
        }
    }

    /**
     * The same list instance goes to both the adapter and the side bar, so the side-bar indexes
     * match adapter positions.
     */
    private fun loadAppDrawer() {
        if (drawerView == null) return
        drawerView!!.findViewById<View>(R.id.progressBar).visibility = View.GONE
        val pipes = loadSortedPipes()

        appList = drawerView!!.findViewById(R.id.app_drawer)
        setupAppList(appList!!, pipes)
        setupSideBar(appList!!, pipes)
    }

    private fun loadSortedPipes(): MutableList<Pipe> {
        val pipeManager = getPipeManager()
        // Pipe id 2 is cast to ApplicationPipe; any other type would throw ClassCastException
        // here.
        val appPipe = pipeManager.getBasePipeById(2) as ApplicationPipe
        val pipes = appPipe.all
        // Sorts in place by section letter only. Because list sorting on the JVM is stable, apps
        // keep their incoming order within a letter.
        pipes.sortWith { o1, o2 ->
            val l1 = sectionLetterOf(o1)
            val l2 = sectionLetterOf(o2)

            l1.compareTo(l2)
        }
        return pipes
    }

    private fun setupAppList(list: RecyclerView, pipes: List<Pipe>) {
        adapter.setNewData(pipes)

        list.adapter = adapter
        list.layoutManager = LinearLayoutManager(that, LinearLayoutManager.VERTICAL, false)
        // A tap launches the app at that position. getItem returns null for an out-of-range
        // position, so the safe call skips it.
        list.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                val entity = this@BaseAppDrawerLauncher.adapter.getItem(position)
                entity?.startExecution()
            }

            override fun onItemLongClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View,
                position: Int,
                motionEvent: MotionEvent
            ) {
                // With a drag layer the long press starts dragging. Without one it falls back to
                // the popup menu.
                if (dragLayer != null) {
                    beginDragging(this@BaseAppDrawerLauncher.adapter.data[position], motionEvent)
                } else {
                    showAppMenu(position, view, motionEvent)
                }
            }
        })
    }

    private fun setupSideBar(list: RecyclerView, pipes: MutableList<Pipe>) {
        val sideBarView = drawerView!!.findViewById<QuickSideBarView>(R.id.quickSideBarView)
        val sideBarTipsView =
            drawerView!!.findViewById<QuickSideBarTipsView>(R.id.quickSideBarTipsView)
        // Letters are collected in order of first appearance. Since the list is sorted, the
        // section letters [*, *, A, C, C] give letters [*, A, C] and indexes {*: 0, A: 2, C: 3}.
        val letters = arrayListOf<String>()

        for (i in pipes.indices) {
            val letter = sectionLetterOf(pipes[i])

            if (!letterIndexes.containsKey(letter)) {
                letters.add(letter)
                letterIndexes[letter] = i
            }
        }

        sideBarView.setLetters(letters)
        sideBarView.setOnQuickSideBarTouchListener(object : OnQuickSideBarTouchListener {
            override fun onLetterTouching(touching: Boolean) {
                sideBarTipsView.visibility = if (touching) View.VISIBLE else View.INVISIBLE
            }

            // Scrolls so the touched section's first app sits at the top of the list. Letters with
            // no entry are ignored.
            override fun onLetterChanged(letter: String, position: Int, y: Float) {
                sideBarTipsView.setText(letter, position, y)
                if (letterIndexes.containsKey(letter)) {
                    val pos = letterIndexes[letter] ?: 0
                    (list.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(pos, 0)
                }
            }
        })
    }

    /**
     * Hides the drawer with INVISIBLE and shows the drag layer with the app's menu anchored to the
     * icon. Later touches on the list move the icon, and a move past dragMargin closes the menu
     * and turns the gesture into a drag.
     */
    @SuppressLint("ClickableViewAccessibility", "RestrictedApi")
    private fun beginDragging(pipe: Pipe, motionEvent: MotionEvent) {
        Logger.d(logTag, "start dragging")

        drawerView?.let {
            it.visibility = View.INVISIBLE
        }
        moveDragIcon(motionEvent)
        dragLayer!!.visibility = View.VISIBLE
        dragLayerBackground!!.visibility = View.VISIBLE
        val menuHelper = showPipeMenu(pipe, dragIcon!!)

        // Captured by the touch listener below. It becomes true once the finger has moved more
        // than dragMargin from the long-press point.
        var dragFlag = false

        fun releaseIcon(touch: MotionEvent) {
            Logger.d(logTag, "release icon 1")
            releaseDrag(pipe, touch)

        }

        // Handles the menu closing without a drag: it hides the drag layer, restores normal list
        // touches and collapses the drawer.
        menuHelper.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                Logger.d(logTag, "menu dismiss")
                dragLayer!!.visibility = View.GONE
                appList!!.setOnTouchListener(NoOpTouchListener)
                collapseDrawer()
            }
        })
        dragIcon!!.setImageDrawable(pipe.iconDrawable)


        // While a long-press is active this listener consumes every touch on the list by returning
        // true. releaseDrag, or the menu's dismissal without a drag, swaps in NoOpTouchListener,
        // which returns false, so normal list handling resumes.
        appList!!.setOnTouchListener { v, touch ->
            when (touch.action) {
                // Lifting the finger always collapses the drawer, but the drop is handed to
                // releaseDrag only if a drag actually started.
                MotionEvent.ACTION_UP -> {
                    Logger.d(logTag, "action up")
                    collapseDrawer()
                    if (dragFlag) {
                        releaseIcon(touch)
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    // Measured from the original long-press event, not from the previous move.
                    // With dragMargin 50, moving from (100,100) to (130,140) gives 50, which does
                    // not start a drag, while (140,140) gives 56, which does.
                    val dis = distanceBetween(motionEvent, touch)
                    Logger.d(logTag, "touch: $dis")
                    moveDragIcon(touch)
                    if (dragFlag) {
                        Logger.d(logTag, "start dragging")
                    } else if (dis > dragMargin) {
                        dragFlag = true
                        hideDragBackground(motionEvent)
                        // The no-drag dismiss listener is replaced before dismissing. Otherwise
                        // dismiss would hide the drag layer, reset the touch listener and collapse
                        // the drawer in the middle of the drag.
                        menuHelper.setOnDismissListener(NoOpDismissListener)
                        menuHelper.dismiss()
                    }
                }
            }
            true
        }
    }

    @Subscribe
    @SuppressLint("Range")
    fun onAppInstallChange(event: AppInstallChangeEvent) {
        // An added app is inserted at the first index of the nearest earlier letter that has a
        // section. Its own letter is never checked. With sections {A: 0, C: 5}, a new "D" app
        // checks 'C' and goes to index 5. Apps under "A", "*", or with no earlier section go to
        // index 0.
        val flag = event.flag
        val app = event.app
        if (flag == AppInstallChangeEvent.FLAG_ADDED) {
            val l1 = sectionLetterOf(app)
            var p = -1

            // walk back through the alphabet to the nearest letter that has a section
            var l = l1
            while (p < 0) {
                // The character drops by one on each pass, so the loop always ends, at the latest
                // when it falls below 'A'.
                val c = l[0] - 1
                if (c >= 'A') {
                    l = c.toString()
                    if (letterIndexes.containsKey(l))
                        p = letterIndexes[l]!!
                } else {
                    p = 0
                }
            }

            adapter.addData(p, app)
        } else {
            adapter.remove(app)
        }
        // The sections have moved, so their first indexes are found again in the changed list.
        letterIndexes.clear()
        adapter.data.forEachIndexed { i, pipe -> letterIndexes.getOrPut(sectionLetterOf(pipe)) { i } }
    }

    /**
     * Hides the dimmed background once dragging starts and places the icon at the given event's
     * position. Subclasses may override this.
     */
    open fun hideDragBackground(ev: MotionEvent) {
        dragLayerBackground?.visibility = View.GONE
        moveDragIcon(ev)
    }

    /**
     * The base version only hides the drag layer and restores normal list touches. Subclasses that
     * override it can use the pipe and the drop point.
     */
    open fun releaseDrag(pipe: Pipe, touch: MotionEvent) {
        dragLayer!!.visibility = View.GONE
        appList!!.setOnTouchListener(NoOpTouchListener)
    }

    /**
     * Places the icon so its left edge is 1.5 icon widths left of the finger. For example, rawX
     * 300 with width 100 gives leftMargin 150. The icon's parent must use RelativeLayout params,
     * or the cast throws.
     */
    open fun moveDragIcon(it: MotionEvent) {
        val dragParam = dragIcon!!.layoutParams as RelativeLayout.LayoutParams
        dragParam.leftMargin = (it.rawX.toInt() - dragIcon!!.width * 1.5f).toInt()
        dragParam.topMargin = (it.rawY.toInt() - dragIcon!!.height * 1.5f).toInt()

        dragIcon!!.layoutParams = dragParam
    }

    /**
     * Returns false so the RecyclerView handles touches normally again after a drag or a dismissed
     * menu.
     */
    private object NoOpTouchListener : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?) = false
    }

    /**
     * Swapped in when a drag begins, so closing the menu no longer runs the no-drag cleanup.
     */
    private object NoOpDismissListener : PopupWindow.OnDismissListener {
        override fun onDismiss() {}
    }

    /**
     * Straight-line screen distance, truncated to whole pixels. For example, offsets of 3 and 4
     * give 5.
     */
    private fun distanceBetween(touch1: MotionEvent, touch2: MotionEvent): Int {
        return sqrt(
            (touch1.rawX - touch2.rawX).pow(2) + (touch1.rawY - touch2.rawY).pow(
                2
            )
        ).toInt()
    }

    open fun onDrawerExpanded() {}

    /**
     * Restores the drawer that beginDragging made invisible, since each drag or dismissed menu
     * ends by collapsing the drawer.
     */
    open fun onDrawerCollapsed() {
        Logger.d(logTag, "onCollapsed")
        drawerView?.visibility = View.VISIBLE
    }
}
