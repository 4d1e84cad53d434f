// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.BaseQuickAdapter),
// which no registry serves: a RecyclerView adapter over a list of items, one layout per row, rows
// bound in convert(), with list edits that notify the RecyclerView and a simple "load more" hook
// (the listener is asked for more when the last row is bound). Written from this app's callers;
// only the members they use.
package com.chad.library.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /** Asked for the next page when the last row is shown. */
    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    protected List<T> mData;
    protected int mLayoutResId;

    private boolean loadMoreEnabled = false;
    private boolean loadingMore = false;
    private boolean loadMoreEnded = false;
    private RequestLoadMoreListener loadMoreListener;
    private RecyclerView loadMoreRecyclerView;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    /** The item at the position, or null past either end of the list. */
    public T getItem(int position) {
        if (position >= 0 && position < mData.size()) return mData.get(position);
        return null;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /** The row layout for a view type; one layout for all rows here. */
    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, mData.get(position));
        if (position == mData.size() - 1) requestLoadMore();
    }

    /** Replaces the whole list. */
    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        loadingMore = false;
        loadMoreEnded = false;
        notifyDataSetChanged();
    }

    /** Replaces the item at the index. */
    public void setData(int index, T data) {
        mData.set(index, data);
        notifyItemChanged(index);
    }

    public void addData(T data) {
        mData.add(data);
        notifyItemInserted(mData.size() - 1);
    }

    public void addData(int position, T data) {
        mData.add(position, data);
        notifyItemInserted(position);
    }

    public void addData(Collection<? extends T> newData) {
        int start = mData.size();
        mData.addAll(newData);
        notifyItemRangeInserted(start, newData.size());
    }

    public void addData(int position, Collection<? extends T> newData) {
        mData.addAll(position, newData);
        notifyItemRangeInserted(position, newData.size());
    }

    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
    }

    /** Removes the item if it is in the list. */
    public void remove(T item) {
        int position = mData.indexOf(item);
        if (position >= 0) remove(position);
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    // ---- load more ----

    public void setEnableLoadMore(boolean enable) {
        loadMoreEnabled = enable;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        loadMoreRecyclerView = recyclerView;
    }

    /** The page has been loaded: the next time the last row is shown, more is asked for again. */
    public void loadMoreComplete() {
        loadingMore = false;
    }

    /** There is nothing more to load: the listener is not asked again until new data is set. */
    public void loadMoreEnd() {
        loadingMore = false;
        loadMoreEnded = true;
    }

    private void requestLoadMore() {
        if (!loadMoreEnabled || loadMoreListener == null || loadingMore || loadMoreEnded) return;
        loadingMore = true;
        // posted: the listener may change the list, which is not allowed while rows are bound
        loadMoreRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                loadMoreListener.onLoadMoreRequested();
            }
        });
    }
}
