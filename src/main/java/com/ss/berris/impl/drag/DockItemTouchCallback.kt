/*
 * Ties ItemTouchHelper's drag life cycle to the adapter. onSelectedChanged starts a drag, onMove
 * reports each swap, onChildDraw reports the offset while the item is drawn, and clearView ends
 * the drag. dragging records that a drag started here, so onItemDragEnd runs only after a start
 * and once per drag. Swipes are off.
 */
package com.ss.berris.impl.drag

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseItemDraggableAdapter

/**
 * Drags the dock's items (all directions) and reports the drag to the adapter, which
 * moves the item and tells its drag listener.
 */
class DockItemTouchCallback(private val adapter: BaseItemDraggableAdapter<*, *>) : ItemTouchHelper.Callback() {

    private var dragging: RecyclerView.ViewHolder? = null

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // All four directions let an item move across rows as well as along one; the swipe flags
        // are 0.
        val drag = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        return makeMovementFlags(drag, 0)
    }

    // The adapter starts the drag on long press (enableDragItem).
    override fun isLongPressDragEnabled() = false

    override fun isItemViewSwipeEnabled() = false

    override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        adapter.onItemDragMoving(source, target)
        // Returning true tells ItemTouchHelper the move was accepted, so it keeps tracking the
        // holder at its new position.
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            dragging = viewHolder
            adapter.onItemDragStart(viewHolder)
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun onChildDraw(c: android.graphics.Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                             dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        // Only drag draws reach the adapter: both while the item is held and while it settles
        // back, when isCurrentlyActive is false.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) adapter.onItemDragging(viewHolder, dX, dY, isCurrentlyActive)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // clearView can also run for a holder that was never dragged; the null check stops a stray
        // end call then.
        if (dragging != null) {
            dragging = null
            adapter.onItemDragEnd(viewHolder)
        }
    }
}
