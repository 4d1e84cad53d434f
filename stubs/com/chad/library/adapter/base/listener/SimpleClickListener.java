// Stand-in for BaseRecyclerViewAdapterHelper 2.x
// (com.chad.library.adapter.base.listener.SimpleClickListener), which no registry serves: a
// RecyclerView touch listener that turns taps and long presses on the rows of a BaseQuickAdapter
// into onItemClick / onItemLongClick, or onItemChildClick / onItemChildLongClick when the touch is
// on a child view the row marked with BaseViewHolder.addOnClickListener. Written from this app's
// callers; only the members they use.
package com.chad.library.adapter.base.listener;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;
    private RecyclerView recyclerView;

    public abstract void onItemClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemLongClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);

    /** A long press on a row, with the touch that made it. */
    public void onItemLongClick(BaseQuickAdapter adapter, View view, int position, MotionEvent motionEvent) {
        onItemLongClick(adapter, view, position);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (recyclerView != rv) {
            recyclerView = rv;
            gestureDetector = new GestureDetector(rv.getContext(), new Gestures());
        }
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /** The row's marked child view under the touch, or null. */
    private static View childClickViewAt(BaseViewHolder holder, MotionEvent e) {
        Rect rect = new Rect();
        for (int id : holder.getChildClickViewIds()) {
            View child = holder.getView(id);
            if (child == null || !child.isShown()) continue;
            int[] location = new int[2];
            child.getLocationOnScreen(location);
            rect.set(location[0], location[1], location[0] + child.getWidth(), location[1] + child.getHeight());
            if (rect.contains((int) e.getRawX(), (int) e.getRawY())) return child;
        }
        return null;
    }

    /** The holder of the row under the touch, or null if none or it has no adapter position. */
    private BaseViewHolder holderAt(MotionEvent e) {
        View itemView = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (itemView == null) return null;
        BaseViewHolder holder = (BaseViewHolder) recyclerView.getChildViewHolder(itemView);
        return holder.getAdapterPosition() == RecyclerView.NO_POSITION ? null : holder;
    }

    private class Gestures extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            BaseViewHolder holder = holderAt(e);
            if (holder == null) return false;
            int position = holder.getAdapterPosition();
            BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();
            View child = childClickViewAt(holder, e);
            if (child != null) {
                onItemChildClick(adapter, child, position);
            } else {
                onItemClick(adapter, holder.itemView, position);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            BaseViewHolder holder = holderAt(e);
            if (holder == null) return;
            int position = holder.getAdapterPosition();
            BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();
            View child = childClickViewAt(holder, e);
            if (child != null) {
                onItemChildLongClick(adapter, child, position);
            } else {
                onItemLongClick(adapter, holder.itemView, position, e);
            }
        }
    }
}
