// Stand-in for the ItemTouchHelper that BaseRecyclerViewAdapterHelper 2.x ships in
// com.chad.library.adapter.base (not served by any registry). The drag and swipe work is done by
// androidx's ItemTouchHelper, which this extends; the callback decides what may move.
package com.chad.library.adapter.base;

public class ItemTouchHelper extends androidx.recyclerview.widget.ItemTouchHelper {

    public ItemTouchHelper(Callback callback) {
        super(callback);
    }
}
