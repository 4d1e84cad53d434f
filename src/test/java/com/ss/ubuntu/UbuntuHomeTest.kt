package com.ss.ubuntu

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hack.launcher.beth.R
import app.pickImage
import app.waitFor
import android.widget.ImageView
import android.graphics.Color
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable
import com.ss.arison.plugins.PluginFactory
import com.ss.arison.plugins.PluginSettings
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.icons.FolderItemLayout
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.events.TerminalFontChangeEvent
import com.ss.berris.configs.ConfigurationsFragment
import com.ss.berris.home.Home
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.GraphicsMode

/**
 * Home with the Ubuntu launcher inside it, started as the launcher activity starts it.
 */
@RunWith(RobolectricTestRunner::class)
class UbuntuHomeTest {

    private fun installApp(pkg: String, label: String) {
        val app = RuntimeEnvironment.getApplication()
        val info = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply {
                packageName = pkg; name = "$pkg.Main"; nonLocalizedLabel = label
                applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
            }
            nonLocalizedLabel = label
        }
        // Registered for both the unfiltered launcher query and the one set to the package, so the
        // app is found either way.
        listOf(null, pkg).forEach { shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(it), info) }
        // Without the activity entry, starting the app's component would not resolve.
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(pkg, "$pkg.Main"))
    }

    // The launcher runs inside Home: its dock (apps, terminal and the default
    // folder items), the plugin panels, and on first run the slide-up hint and the set-home dialog.
    @Test
    fun homeShowsUbuntuScreen() {
        val am = RuntimeEnvironment.getApplication().getSystemService(ActivityManager::class.java)
        // 100 total and 5 available make 95% in use, above the 90% warning line.
        shadowOf(am).setMemoryInfo(ActivityManager.MemoryInfo().apply { totalMem = 100; availMem = 5 })
        val controller = startHomeController()
        val home = controller.get()
        assertTrue(home.remotePlugin is UbuntuHome)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.btn_apps).visibility)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.btn_terminal).visibility)
        // Two plugin panels are expected in the plugins container.
        assertEquals(2, home.findViewById<ViewGroup>(R.id.plugins).childCount)
        // Above 90% in use the memory panel warns with the figure.
        val memory = home.findViewById<TextView>(R.id.memory_percent_tv)
        assertEquals("95%" to Color.RED, memory.text.toString() to memory.currentTextColor)
        // A resume after the memory drops below 90% ends the warning and its blink.
        shadowOf(am).setMemoryInfo(ActivityManager.MemoryInfo().apply { totalMem = 100; availMem = 60 })
        // Pausing and resuming makes the panel read memory again: 100 total, 60 available, 40% in
        // use.
        controller.pause().resume()
        assertEquals("40%", memory.text.toString())
        assertTrue(memory.currentTextColor != Color.RED && memory.animation == null)
        val dock = home.findViewById<RecyclerView>(R.id.dockView).adapter as BaseQuickAdapter<*, *>
        // default dock 10, 6, 105, 16: config, add window (nameless), wallpaper, restart
        assertEquals(listOf("config", "", "wallpaper", "restart"), dock.data.map { (it as Pipe).displayName.lowercase() })
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.slide_up_hint_view).visibility)
        // The set-home dialog shows on the first run only.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        // The dock items show the launcher's labels and icons; config (10)
        // and themes (19) open their screens.
        val dockView = home.findViewById<RecyclerView>(R.id.dockView)
        val items = (0 until dockView.childCount).map { dockView.getChildAt(it) as FolderItemLayout }
        assertEquals(listOf("CONFIG", "", "WALLPAPER", "RESTART"), items.map { it.labelView.text.toString() })
        // Icons are checked by the resource they were created from, not by pixels.
        assertEquals(listOf(R.drawable.ic_config, R.drawable.ic_widget_colorful, R.drawable.ic_wallpaper_colorful, R.drawable.ic_restart_red),
            items.map { shadowOf(it.iconView.drawable).createdFromResId })

        items[0].performClick()
        val config = shadowOf(home).nextStartedActivity
        assertEquals(ConfigurationsFragment::class.java.name, config.getStringExtra("fragment"))
        assertEquals(home.packageName, config.getStringExtra("package"))

        // Themes (19) is not in the default dock, so its pipe is run by id.
        launcher(home).pipeManager.getDefaultPipeById(19).startExecution()
        val themes = shadowOf(home).nextStartedActivity
        assertEquals("com.ss.berris.terminal.TerminalActivity", themes.component!!.className)
        assertEquals("2", themes.getStringExtra("fragment"))

        // A fast fling up on the dock switches to the keyboard; the back-to-dock button returns.
        dockView.fling(0, 8000)
        assertEquals(View.GONE, home.findViewById<View>(R.id.home_dock).visibility)
        home.findViewById<View>(R.id.btn_back_to_dock).performClick()
        // The return to the dock runs on the main looper, so it is idled before the check.
        idle(1)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.home_dock).visibility)
    }

    // The terminal button opens the console window; typing lists the matching pipes; closing it
    // lets the button open it again.
    @Test
    fun terminalWindowListsTypedPipes() {
        val home = startHome()
        type(home, "term")
        assertEquals(1, windows(home).childCount)
        assertTrue(texts(windows(home)).contains("terminal"))
        // Closing removes the window from the placeholder; hiding it would keep the count at 1.
        windows(home).getChildAt(0).findViewById<View>(R.id.btn_close).performClick()
        assertEquals(0, windows(home).childCount)
        home.findViewById<View>(R.id.btn_terminal).performClick()
        idle(1)
        assertEquals(1, windows(home).childCount)
    }

    private fun swipeUp(view: View) {
        // Event times follow the looper's uptime, so gesture detectors see a 20 ms gesture.
        val t = android.os.SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 400f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100f, 250f, 0))
        // The finger travels 300 px up at a fixed x, from y 400 to 100.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100f, 100f, 0))
        idle(1)
    }

    // "window" opens the plugin grid; a tapped plugin opens in a window of its own; a
    // window minimises to a dock icon and comes back.
    @Test
    fun pluginWindowMinimisesToDockAndRestores() {
        val home = startHome()
        val dock = home.findViewById<ViewGroup>(R.id.bottom_dock_view)
        val before = dock.childCount
        // The newest window is the grid's; its first RecyclerView holds the plugins.
        val grid = views(run(home, "window", "window")).first { it is RecyclerView } as RecyclerView
        layOut(grid)
        tap(grid, 0)
        // Three windows: the terminal, the grid's and the tapped plugin's.
        assertEquals(3, windows(home).childCount)
        val window = windows(home).getChildAt(1)
        assertEquals(before + 1, dock.childCount)
        window.findViewById<View>(R.id.btn_minimal).performClick()
        idle(1)
        assertEquals(View.GONE, window.visibility)
        // The minimised window's icon is the dock's first child.
        dock.getChildAt(0).performClick()
        idle(1)
        assertEquals(View.VISIBLE, window.visibility)
    }

    // The dock's add-window item (6) opens the plugin picker and the chosen plugin opens in
    // a window (pipe 58); an "extra.script" intent runs its script, here the picker's tutorial.
    @Test
    fun addNewWindowFromDockAndScript() {
        val controller = startHomeController()
        val home = controller.get()
        // Dock child 1 is the nameless add-window item of the default order.
        home.findViewById<RecyclerView>(R.id.dockView).getChildAt(1).performClick()
        idle(1)
        val picker = ShadowDialog.getLatestDialog()
        val grid = picker.findViewById<RecyclerView>(R.id.recyclerView)
        layOut(grid)
        tap(grid, 0)
        assertFalse(picker.isShowing)
        assertEquals(1, windows(home).childCount)

        // newIntent hands the script to the running Home without starting it again.
        controller.newIntent(Intent().putExtra("extra.script", "pipe://id=6/exec=show_window"))
        idle(1)
        assertEquals(2, windows(home).childCount)
        views(windows(home).getChildAt(1)).first { it is TextView && it.text == "+ window" }.performClick()
        idle(1)
        // The check against the earlier picker makes sure "+ window" opened a new dialog rather
        // than finding the old one.
        assertTrue(ShadowDialog.getLatestDialog() !== picker && ShadowDialog.getLatestDialog().isShowing)
    }

    // An installed app runs by its name (2); the dock's wallpaper item opens the chooser (105)
    // and its restart item starts Home again (16).
    @Test
    fun builtInPipesRunFromTerminalAndDock() {
        // The app is installed before Home starts, so the app list includes it.
        installApp("com.example.maps", "maps")
        val home = startHome()
        run(home, "maps", "maps")
        assertEquals("com.example.maps", started(home)!!.component!!.packageName)
        val dock = home.findViewById<RecyclerView>(R.id.dockView)
        dock.getChildAt(2).performClick()
        // The chooser wraps the ACTION_SET_WALLPAPER intent in EXTRA_INTENT.
        assertEquals(Intent.ACTION_SET_WALLPAPER, started(home)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        dock.getChildAt(3).performClick()
        assertTrue(home.isFinishing)
        assertEquals(Home::class.java.name, started(home)!!.component!!.className)
    }

    // The letter rule: the apps button opens the drawer with the installed apps, non-letters
    // first, then A to Z.
    @Test
    fun drawerListsInstalledAppsByLetter() {
        installApp("com.example.maps", "maps")
        installApp("com.example.zip", "7zip")
        installApp("com.example.alpha", "Alpha")
        val home = startHome()
        home.findViewById<View>(R.id.btn_apps).performClick()
        idle(1)
        val list = home.findViewById<RecyclerView>(R.id.app_drawer).adapter as BaseQuickAdapter<*, *>
        // "Launcher" is this app's own entry; the digit-led 7zip comes before the letters.
        assertEquals(listOf("7zip", "Alpha", "Launcher", "maps"), list.data.map { (it as Pipe).displayName })
    }

    // Placement rule: the first window sits at the right edge at the desktop's top, the second
    // below it, later ones cascade 45dp right and down from 100dp.
    @Test
    fun overlaysArePlacedAndCascaded() {
        val home = startHome()
        val console = launcher(home) as AdvanceConsole
        val cb = object : AdvanceConsole.ViewEventCallback {
            override fun onViewClosed() = true
            override fun onFocusChange(hasFocus: Boolean) {}
        }
        val d = home.resources.displayMetrics.density
        // 100 dp in pixels: both the width and the height of each overlay.
        val w = (100 * d).toInt()
        val parent = windows(home)
        val top = home.findViewById<View>(R.id.desktop).top
        val margins = (0 until 3).map {
            // The 100 by 100 size is what the margins below use as 100 dp.
            console.displayOverlay(View(home), null, 100, 100, cb)
            val p = parent.getChildAt(it).layoutParams as ViewGroup.MarginLayoutParams
            p.leftMargin to p.topMargin
        }
        assertEquals(parent.width - w to top, margins[0])
        assertEquals(parent.width - w to top + w, margins[1])
        // At density 1 the third window sits at (45, 145): 45 dp across, 45 + 100 dp down.
        assertEquals((45 * d).toInt() to (45 * d).toInt() + (100 * d).toInt(), margins[2])
    }

    // Dock rule: the default items are seeded once; an item removed from the dock stays removed
    // when Home starts again.
    @Test
    fun dockRemovalIsKept() {
        var home = startHome()
        // Index 3 is restart in the default order config, add window, wallpaper, restart.
        val restart = (home.findViewById<RecyclerView>(R.id.dockView).adapter as BaseQuickAdapter<*, *>).data[3] as Pipe
        launcher(home).removeFromDock(restart)
        idle(1)
        // Finishing and starting again makes the dock come from what was stored, not from the
        // defaults.
        home.finish()
        home = startHome()
        val dock = home.findViewById<RecyclerView>(R.id.dockView).adapter as BaseQuickAdapter<*, *>
        assertEquals(listOf("config", "", "wallpaper"), dock.data.map { (it as Pipe).displayName.lowercase() })
    }

    // Tutorial rule: the slide-up hint and the set-home dialog show on the first start only; later
    // starts open the terminal window instead.
    @Test
    fun tutorialShowsOnFirstStartOnly() {
        val first = startHome()
        // On the first start no terminal window opens.
        assertEquals(0, windows(first).childCount)
        swipeUp(first.findViewById(R.id.swipe_view))
        assertEquals(View.GONE, first.findViewById<View>(R.id.slide_up_hint_view).visibility)
        first.finish()
        // Clears the dialogs of the first start, so a null below means the second start showed
        // none.
        ShadowDialog.reset()
        val second = startHome()
        assertEquals(View.GONE, second.findViewById<View>(R.id.slide_up_hint_view).visibility)
        assertNull(ShadowDialog.getLatestDialog())
        assertNotNull(findEditText(windows(second)))
    }

    // A new theme makes the themes item of the dock blink; an applied theme shows the
    // preview overlay, which closes on its answer.
    @Test
    fun newThemeHintAndPreviewOverlay() {
        val home = startHome()
        org.greenrobot.eventbus.EventBus.getDefault().post(com.ss.arison.events.NewThemeEvent("preview.png"))
        // The themes item (19) is the one selected, and so the one that blinks.
        assertEquals(19, launcher(home).selectedId)

        launcher(home).onThemePreview("preview.png")
        val container = home.findViewById<ViewGroup>(R.id.theme_preview_container)
        assertEquals(1, container.childCount)
        val overlay = container.getChildAt(0)
        (overlay.findViewById<View>(R.id.btn_keep) ?: overlay.findViewById(R.id.btn_no)).performClick()
        assertEquals(0, container.childCount)
    }

    // The agent card swapped into a home slot keeps the image the user picks for it and shows it.
    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun agentCardKeepsThePickedImage() {
        val home = startHome()
        // The agent card replaces the plugin in slot 1.
        launcher(home).updatePlugin(1, PluginFactory.AGENT_CARD)
        val card = home.findViewById<ImageView>(R.id.agent_profile)
        card.performClick()
        val settings = PluginSettings(home)
        // The pick is done once the setting holds a path, which is checked as a file below.
        pickImage(home) { settings.getString("agent_profile").isNotEmpty() }
        assertTrue(java.io.File(settings.getString("agent_profile")).exists())
        // The card's image comes through Glide, so its bitmap is read from a GlideBitmapDrawable.
        val picked = { (card.drawable as? GlideBitmapDrawable)?.bitmap?.getPixel(10, 10) == Color.MAGENTA }
        waitFor(picked)
        assertTrue(picked())
    }

    // An app long-pressed and let go without a drag, its menu then closed, still opens on a tap.
    @Test
    fun drawerTapsAfterLongPressMenuCloses() {
        installApp("com.example.maps", "maps")
        val home = startHome()
        home.findViewById<View>(R.id.btn_apps).performClick()
        idle(1)
        val list = home.findViewById<RecyclerView>(R.id.app_drawer)
        layOut(list)
        val row = list.getChildAt(1)
        val y = (row.top + row.bottom) / 2f
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100f, y, 0))
        // Idling a second passes the long-press timeout while the finger is down, so the menu
        // opens.
        idle(1)
        // The up comes at the same point, so no drag starts.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 1500, MotionEvent.ACTION_UP, 100f, y, 0))
        // Closing the menu must leave the row able to take the tap below.
        shadowOf(home.application).latestPopupWindow.dismiss()
        idle(1)
        tap(list, 1)
        assertEquals("com.example.maps", started(home)?.component?.packageName)
    }

    // removeOverlay closes the window that shows the view; clearOverlays closes them all.
    @Test
    fun overlaysCloseOnRemoveAndClear() {
        val home = startHome()
        val console = launcher(home) as AdvanceConsole
        val view = View(home)
        // A null callback is accepted; removal and clearing need no callback.
        console.displayOverlay(view, null, 100, 100, null as AdvanceConsole.ViewEventCallback?)
        assertEquals(1, windows(home).childCount)
        console.removeOverlay(view)
        assertEquals(0, windows(home).childCount)
        repeat(3) { console.displayOverlay(View(home), null, 100, 100, null as AdvanceConsole.ViewEventCallback?) }
        console.clearOverlays()
        assertEquals(0, windows(home).childCount)
    }

    // The app drawer's dock item (103) dragged from the end to the middle keeps every item's
    // new place.
    @Test
    fun dockDragOfDrawerItemKeepsPlaces() {
        val home = startHome()
        // The drawer item (103) is appended after the four defaults, at position 4.
        launcher(home).addToDock(launcher(home).pipeManager.getDefaultPipeById(103))
        idle(1)
        val dock = home.findViewById<RecyclerView>(R.id.dockView)
        layOut(dock)
        val adapter = dock.adapter as com.chad.library.adapter.base.BaseItemDraggableAdapter<*, *>
        val item = dock.findViewHolderForAdapterPosition(4)!!
        adapter.onItemDragStart(item)
        // Moving onto position 2 shifts the items between, so every stored order must change, not
        // only the dragged one.
        adapter.onItemDragMoving(item, dock.findViewHolderForAdapterPosition(2)!!)
        adapter.onItemDragEnd(item)
        val kept = indi.shinado.piping.pipes.impl.manage.ScriptEntity.getAll().associate { it.script to it.order }
        // Each stored script's order must equal its position in the adapter after the drag.
        assertEquals(adapter.data.mapIndexed { i, p -> (p as Pipe).executable to i }.toMap(), kept)
    }

    // The terminal window minimised and closed from its dock icon's menu opens again.
    @Test
    fun terminalClosedFromDockMenuOpensAgain() {
        val home = startHome()
        val button = home.findViewById<View>(R.id.btn_terminal)
        button.performClick()
        idle(1)
        windows(home).getChildAt(0).findViewById<View>(R.id.btn_minimal).performClick()
        idle(1)
        button.performLongClick()
        // Item 0 of the dock icon's menu closes the minimised terminal.
        org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(0, 0)
        idle(1)
        assertEquals(0, windows(home).childCount)
        button.performClick()
        idle(1)
        assertEquals(1, windows(home).childCount)
        // The reopened window is visible, not left minimised.
        assertEquals(View.VISIBLE, windows(home).getChildAt(0).visibility)
    }

    // A terminal font change while the terminal window is closed takes the font; the window opens after it.
    @Test
    fun terminalFontChangeWithTheWindowClosed() {
        val home = startHome()
        val before = launcher(home).typeface
        launcher(home).onTerminalFontChange(TerminalFontChangeEvent("Roboto-Light.ttf"))
        // A new typeface object shows the font was loaded although no window was open.
        assertTrue(launcher(home).typeface !== before)
        type(home, "term")
        assertEquals(1, windows(home).childCount)
    }
}
