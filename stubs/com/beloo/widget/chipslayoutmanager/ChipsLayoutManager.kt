// Stand-in for ChipsLayoutManager (com.beloo.widget.chipslayoutmanager.ChipsLayoutManager), which
// no registry serves: a RecyclerView layout manager that places items left to right in rows, like
// words in a paragraph, starting a new row when the next item does not fit or the row already holds
// the most items allowed; rows are centred vertically on their tallest item and scroll vertically.
// Written from this app's callers; only the members they use.
package com.beloo.widget.chipslayoutmanager

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class ChipsLayoutManager private constructor(private val maxViewsInRow: Int) : RecyclerView.LayoutManager() {

    class Builder internal constructor() {
        private var maxViewsInRow = Int.MAX_VALUE

        /** At most this many items in one row. */
        fun setMaxViewsInRow(maxViewsInRow: Int): Builder {
            this.maxViewsInRow = maxViewsInRow
            return this
        }

        fun build(): ChipsLayoutManager = ChipsLayoutManager(maxViewsInRow)
    }

    companion object {
        @JvmStatic
        fun newBuilder(context: Context): Builder = Builder()
    }

    private var scrollOffset = 0
    private var contentHeight = 0

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        fill(recycler, state)
    }

    override fun canScrollVertically(): Boolean = true

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val visibleHeight = height - paddingTop - paddingBottom
        val maxOffset = (contentHeight - visibleHeight).coerceAtLeast(0)
        val newOffset = (scrollOffset + dy).coerceIn(0, maxOffset)
        val consumed = newOffset - scrollOffset
        scrollOffset = newOffset
        fill(recycler, state)
        return consumed
    }

    /**
     * Measures every item, breaks them into rows, and attaches the ones that show in the visible
     * part (the rest go back to the recycler).
     */
    private fun fill(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        val itemCount = state.itemCount
        if (itemCount == 0) {
            scrollOffset = 0
            contentHeight = 0
            return
        }
        val left = paddingLeft
        val right = width - paddingRight
        val top = paddingTop
        val bottom = height - paddingBottom

        // place every item: rows of (view, width, height)
        val rects = arrayOfNulls<Rect>(itemCount)
        val views = arrayOfNulls<View>(itemCount)
        var rowStart = 0
        var x = left
        var y = 0
        var rowHeight = 0
        fun closeRow(end: Int) {
            // centre each item of the row on the row's tallest item
            for (i in rowStart until end) {
                val r = rects[i]!!
                r.offset(0, (rowHeight - r.height()) / 2)
            }
            y += rowHeight
            rowStart = end
            x = left
            rowHeight = 0
        }
        for (i in 0 until itemCount) {
            val view = recycler.getViewForPosition(i)
            addView(view)
            measureChildWithMargins(view, 0, 0)
            val lp = view.layoutParams as RecyclerView.LayoutParams
            val w = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin
            val h = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin
            val inRow = i - rowStart
            if (inRow > 0 && (x + w > right || inRow >= maxViewsInRow)) closeRow(i)
            rects[i] = Rect(x, y, x + w, y + h)
            views[i] = view
            x += w
            rowHeight = maxOf(rowHeight, h)
        }
        closeRow(itemCount)
        contentHeight = y

        val visibleHeight = bottom - top
        scrollOffset = scrollOffset.coerceIn(0, (contentHeight - visibleHeight).coerceAtLeast(0))

        for (i in 0 until itemCount) {
            val view = views[i]!!
            val r = rects[i]!!
            val viewTop = top + r.top - scrollOffset
            val viewBottom = top + r.bottom - scrollOffset
            if (viewBottom < top || viewTop > bottom) {
                removeAndRecycleView(view, recycler)
            } else {
                layoutDecoratedWithMargins(view, r.left, viewTop, r.right, viewBottom)
            }
        }
    }
}
