/*
 * Shows content views as floating windows inside the new_window_place_holder container, and ties
 * each window to an optional dock item keyed by its pipe. displayOverlay picks a position,
 * showOverlay wraps the view in a window and adds a dock item, and addOverlayWindow attaches it
 * and animates it in. Minimizing goes through rememberOverlay, which stores the window in the
 * overlays map by pipe executable. Clicking the dock item later runs restoreOverlay. A window's id
 * is its hosted view's hash code, which is how removeOverlay finds it again.
 */
package com.ss.arison

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.RelativeLayout
import androidx.customview.widget.ViewDragHelper
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.console.impl.Overlay
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.views.OverlayRelativeLayout
import com.ss.common.Logger
import indi.shinado.piping.utils.DisplayUtil

abstract class BaseOverlayLauncher : BaseTerminalLauncher() {

    /**
     * Only window is a property; the other constructor arguments are not declared with val, so
     * they are not kept after construction.
     */
    class OverlayState(
        val window: OverlayRelativeLayout,
        width: Int,
        height: Int,
        x: Int,
        y: Int,
        callback: AdvanceConsole.ViewEventCallback?
    )

    /**
     * Keyed by pipe executable; restoreOverlay stores null instead of removing the key, so a
     * lookup after a restore returns null just as for an unknown pipe.
     */
    private val overlays: MutableMap<String, OverlayState?> = HashMap<String, OverlayState?>()

    /**
     * Closing from the dock menu closes the remembered window as its close button does, then drops
     * the dock item, except for pipe 80.
     */
    private fun showDockItemMenu(dockIcon: View) {
        val menu = PopupMenu(that, dockIcon)
        menu.menuInflater.inflate(R.menu.menu_dock_item_popup, menu.menu)
        menu.setOnMenuItemClickListener { item: MenuItem? ->
            val pipe = dockIcon.tag as Pipe?
            if (pipe != null) {
                // Only windows minimized through rememberOverlay have state here; clicking the
                // close button runs the handler set in showOverlay, so the callback can still veto
                // the close.
                val state: OverlayState? = overlays.get(pipe.executable)
                if (state != null) {
                    val window = state.window
                    window.findViewById<View>(R.id.btn_close).performClick()
                }
                if (pipe.id != 80) {
                    // The close handler may already have detached this item; detachFromParent then
                    // finds no ViewGroup parent and does nothing.
                    detachFromParent(dockIcon)
                } else {
                    val v: View = dockIcon.findViewById<View>(R.id.item_dock_indicator)!!
                    v.visibility = View.GONE
                }
            }
            true
        }
        menu.show()
    }

    private fun detachFromParent(view: View) {
        if (view.parent is ViewGroup) {
            (view.parent as ViewGroup).removeView(view)
        }
    }

    private fun restoreOverlay(pipe: Pipe) {
        val state: OverlayState? = overlays[pipe.executable]
        if (state != null) {
            val window = state.window
            window.visibility = View.VISIBLE
        }
        if (state != null) {
            // Returns alpha, translation and scale to their defaults over 240 ms; the state is
            // null when the pipe was never minimized, and then nothing is shown.
            state.window.animate().alpha(1f).translationX(0f).translationY(0f)
                .scaleY(1f)
                .scaleX(1f)
                .setDuration(240)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {}
                }).start()
        }
        overlays.put(pipe.executable, null)
    }

    override fun clearOverlays() {
        val container = findViewById<ViewGroup>(R.id.new_window_place_holder)
        if (container != null) {
            // From the last child down, since each dismissal removes its window from the container.
            for (i in container.childCount - 1 downTo 0) {
                val o: View = container.getChildAt(i)
                // Children that are not Overlay are left in place.
                if (o is Overlay) {
                    o.dismiss()
                }
            }
        }
    }

    override fun displayOverlay(
        view: View,
        pipe: Pipe?,
        width: Int,
        height: Int,
        callback: AdvanceConsole.ViewEventCallback?
    ): Overlay {
        var width: Int = width
        var height: Int = height
        // Only positive sizes are converted from dp to px; zero or negative values reach the
        // layout params unchanged, where Android reads -1 as match_parent and -2 as wrap_content.
        if (width > 0) {
            width = DisplayUtil.dip2px(that, width.toFloat()).toInt()
        }
        if (height > 0) {
            height = DisplayUtil.dip2px(that, height.toFloat()).toInt()
        }

        var x = 0
        var y = 0

        val cascadeTop: Int = DisplayUtil.dip2px(that, 100f).toInt()
        val cascadeStep: Int = DisplayUtil.dip2px(that, 45f).toInt()
        val container =
            findViewById<View>(R.id.new_window_place_holder) as ViewGroup
        val fixBar = findViewById<View>(R.id.console_container)

        val startTopMargin = fixBar?.top ?: 0

        // The first window is right-aligned at the console bar's top, and the second is placed one
        // window height lower; from the third on they cascade. For example, at density 2 with two
        // windows present, x = (0 + 1) * 90 = 90 and y = 200 + 90 = 290; with three present, x =
        // 180 and y = 380.
        if (container.childCount == 0) {
            x = container.width - width
            y = startTopMargin
        } else if (container.childCount == 1) {
            x = container.width - width
            y = startTopMargin + height
        } else {
            x = container.getChildCount() - 2
            x = (x + 1) * cascadeStep
            y = cascadeTop + x
        }

        // A window too wide for its computed x moves to 30 dp from the left.
        if (x + width > container.width) {
            x = DisplayUtil.dip2px(that, 30f).toInt()
        }

        // Covers a first or second window wider than the container: a container of 1080 with a
        // width of 1200 gives x = -120, which becomes 0.
        if (x < 0) {
            x = 0
        }


        Logger.d("OverlayRelative", "display overlay $x, $y; ${container.width}, $width")

        return showOverlay(view, pipe, width, height, x, y, callback)
    }

    override fun getOverlayByPipe(pipe: Pipe): View? {
        val container = findViewById<ViewGroup>(R.id.new_window_place_holder)
        if (container != null) {
            for (i in 0 until container.childCount) {
                // Each placeholder child must contain R.id.content, or the non-null assertion
                // throws.
                val window =
                    container.getChildAt(i).findViewById<ViewGroup>(R.id.content)!!
                if (window.childCount > 0) {
                    val view: View = window.getChildAt(0)
                    // The match is by identity, against the hosted view's own tag rather than the
                    // window's tag, so it needs the same Pipe instance set on that view.
                    if (view.tag === pipe) {
                        return view
                    }
                }
            }
        }
        return null
    }

    protected fun createDockItem(dock: ViewGroup, pipe: Pipe): View {
        val item: View = LayoutInflater.from(that).inflate(R.layout.layout_item_dock, dock, false)
        val img: ImageView = item.findViewById(R.id.item_dock_icon)!!
        img.setImageDrawable(pipe.iconDrawable)
        item.setOnClickListener { view -> restoreOverlay(pipe) }
        item.tag = pipe
        return item
    }

    protected fun showOverlay(
        view: View,
        pipe: Pipe?,
        width: Int,
        height: Int,
        left: Int,
        top: Int,
        callback: AdvanceConsole.ViewEventCallback?
    ): Overlay {
        val container =
            findViewById<View>(R.id.new_window_place_holder) as ViewGroup
        val window: OverlayRelativeLayout = LayoutInflater.from(that)
            .inflate(R.layout.layout_new_window, container, false) as OverlayRelativeLayout
        // The close handler and rememberOverlay use this tag to find the window's dock item.
        window.tag = pipe
        ViewDragHelper.create(container, DragCaptureCallback())
        window.findViewById<View>(R.id.btn_close).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                if (callback != null) {
                    // A callback returning false from onViewClosed keeps the window open and
                    // leaves the dock untouched.
                    if (!callback.onViewClosed()) {
                        return
                    }
                }

                val dock = dockContainer
                // The count is fixed before the loop, so after a removal later indexes can run
                // past the end; getChildAt then returns null, which the null check skips.
                var count: Int = if (dock == null) 0 else dock.childCount
                for (i in 0 until count) {
                    val child: View? = dock!!.getChildAt(i)
                    if (child != null && child.tag != null && child.tag == window.tag) {
                        // the dock item of pipe 80 is kept, only its indicator is hidden
                        if ((window.tag as Pipe).id != 80) {
                            detachFromParent(child)
                        } else {
                            val v: View = child.findViewById(R.id.item_dock_indicator)!!
                            v.visibility = View.GONE
                        }
                    }
                }
                window.dismiss()
            }
        })
        // Minimizing needs a pipe to key the stored state, so without a pipe the button is hidden.
        if (pipe == null) {
            val v = window.findViewById<View>(R.id.btn_minimal)!!
            v.visibility = View.GONE
        } else {
            window.findViewById<View>(R.id.btn_minimal).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View) {
                    rememberOverlay(window, callback)
                    val location = IntArray(2)
                    val dock = dockContainer
                    // With no dock the location stays 0, 0.
                    dock?.getLocationInWindow(location)
                    window.minimalize(location[0], location[1])
                }
            })
        }
        // removeOverlay finds the window again by this id, the hosted view's hash code.
        window.setId(view.hashCode())
        window.setCardBackgroundColor(
            configurations.getTextColor(
                ITextureAris.ColorType.TERMINAL_BACKGROUND,
                that.resources.getColor(R.color.terminal_console_color)
            )
        )
        window.findViewById<View>(R.id.bar).setBackgroundColor(
            configurations.getTextColor(
                ITextureAris.ColorType.TERMINAL_BAR,
                that.resources.getColor(R.color.terminal_bar_color)
            )
        )
        // A view that still has a parent cannot be added to another, so it is detached first.
        detachFromParent(view)
        val content = window.findViewById<ViewGroup>(R.id.content)!!
        content.removeAllViews()
        content.addView(view)

        val dock = dockContainer
        if (dock != null) {
            // Null pipes and pipe 80 get no new dock item; other pipes are inserted at the front
            // of the dock.
            if (pipe != null && pipe.id != 80) {
                dock.addView(createDockItem(dock, pipe), 0)
            }
        }

        return addOverlayWindow(window, width, height, left, top, callback)
    }

    /**
     * The default null turns off dock items, minimize state and dock lookups; subclasses supply a
     * real container.
     */
    open val dockContainer: ViewGroup?
        get() = null

    /**
     * Searches the placeholder that holds windows from addOverlayWindow.
     */
    override fun removeOverlay(view: View) {
        val container = findViewById<View>(R.id.new_window_place_holder) as ViewGroup
        // Windows added through addOverlayWindow without this hash-code id are not found here.
        container.removeView(container.findViewById<View>(view.hashCode()))
    }

    protected fun addOverlayWindow(
        window: OverlayRelativeLayout,
        width: Int,
        height: Int,
        leftMargin: Int,
        topMargin: Int,
        callback: AdvanceConsole.ViewEventCallback?
    ): Overlay {
        val container = findViewById<View>(R.id.new_window_place_holder) as ViewGroup
        val params = RelativeLayout.LayoutParams(width, height)
        params.leftMargin = leftMargin
        params.topMargin = topMargin
        // Detaching first lets a restored or reused window be added again without a parent
        // conflict.
        detachFromParent(window)
        container.addView(window, params)
        window.scaleX = 0f
        window.scaleY = 0f
        window.animate().setDuration(200).setInterpolator(DecelerateInterpolator()).scaleX(1f)
            .scaleY(1f).start()
        // A null callback is passed through unchecked; OverlayFocusListener asserts it when focus
        // changes.
        window.setOnFocusChangeListener(OverlayFocusListener(callback))
        return window
    }

    protected open fun rememberOverlay(window: OverlayRelativeLayout, callback: AdvanceConsole.ViewEventCallback?) {
        val dock = dockContainer
        // Without a dock nothing is recorded, so the window cannot be restored later.
        if (dock != null) {
            val pipe = window.tag as Pipe?
            if (pipe != null) {
                for (i in 0 until dock.childCount) {
                    val item: View = dock.getChildAt(i)
                    // The matching dock item is rebound so that a click restores the window and a
                    // long click opens the dock menu, which can close it.
                    if (item.tag == pipe) {
                        overlays[pipe.executable] = OverlayState(
                            window, window.width, window.height, window.x.toInt(),
                            window.y.toInt(), callback
                        )
                        item.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                restoreOverlay(pipe)
                            }
                        })
                        item.setOnLongClickListener(object : View.OnLongClickListener {
                            override fun onLongClick(v: View): Boolean {
                                showDockItemMenu(item)
                                return true
                            }
                        })
                        return
                    }
                }
                // The state is still stored when no dock item matches, but no click is bound to
                // restore it.
                overlays[pipe.executable] = OverlayState(
                    window, window.width, window.height, window.x.toInt(),
                    window.y.toInt(), callback
                )
            }
        }
    }
}
