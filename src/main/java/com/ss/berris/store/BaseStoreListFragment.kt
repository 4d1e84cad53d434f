/*
 * Shows a paged, refreshable list of store items, filling it first from local data and then from a
 * remote table ordered by updatedAt. onViewCreated binds the views, builds the subclass's adapter,
 * wires load-more and clicks, shows local items at the top and starts a refresh. loadItems asks
 * for rows newer than the first item on refresh, or older than the last on load more. It merges
 * rows that match existing entries and inserts the rest. A click opens a preview through the
 * parent StoreFragment, and a back press removes that preview.
 */
package com.ss.berris.store

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.SimpleClickListener
import com.hack.launcher.beth.R
import com.ss.common.base.BaseFragment
import indi.shinado.piping.downloadable.Payable
import indi.shinado.piping.saas.IFoundCallback
import indi.shinado.piping.saas.ISObject
import indi.shinado.piping.saas.ISQuery
import indi.shinado.piping.saas.SaasFactory
import java.util.Date
import java.util.TreeSet

abstract class BaseStoreListFragment<T : StoreItem> : BaseFragment() {
    private val handler: Handler = Handler()

    /**
     * Set by openItem and cleared by consumesBackPress; while non-null, a preview is on screen and
     * back presses close it.
     */
    private var preview: BaseStoreFragment? = null

    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var recyclerView: RecyclerView
    lateinit var mAdapter: BaseAdItemAdapter<T, BaseViewHolder>

    /**
     * Read by the load-more listener: while false, a trigger only sets it to true and completes,
     * so no data is loaded on that trigger.
     */
    private var loadingMore = false
    private var backLocked = false

    protected val isLoadingMore: Boolean
        get() = loadingMore

    abstract val tableName: String

    abstract fun createPreview(t: T, clickedView: View?): BaseStoreFragment

    /**
     * loadItems ignores the returned value, so an override only has effect by changing the query
     * it is given.
     */
    open fun applyQuery(query: ISQuery): ISQuery = query

    /**
     * calls when finished load the online items
     * local item is the adapter's dataset
     */
    private fun onPayablesLoaded(localItems: List<Payable>) {

    }

    /**
     * Loads local data
     */
    abstract fun loadLocalItems(): List<T>

    /**
     * load items from online
     */
    open fun loadItems(refresh: Boolean) {
        if (refresh) {
            swipeRefreshLayout.isRefreshing = true
        }

        // The rank is used as epoch milliseconds. With ranks [500, 300, 100], a refresh asks for
        // updatedAt > 500 and a load more asks for updatedAt < 100; an empty list uses 0.
        val rank = if (mAdapter.data.isEmpty()) {
            0L
        } else {
            if (refresh) {
                mAdapter.data[0].rank
            } else {
                mAdapter.data[mAdapter.data.size - 1].rank
            }
        }

        logDebug("loadFromServer: $rank, $refresh")

        // Both branches sort newest first and cap the result at getPageSize rows.
        val query = if (refresh) {
            SaasFactory.getQuery(context, tableName)
                .greaterThan("updatedAt", Date(rank))
                .orderByDescending("updatedAt")
                .limit(getPageSize())
        } else {
            SaasFactory.getQuery(context, tableName)
                .lessThan("updatedAt", Date(rank))
                .orderByDescending("updatedAt")
                .limit(getPageSize())
        }

        applyQuery(query)

        query.find(object : IFoundCallback {
            override fun found(objects: List<ISObject>?) {
                // The callback can arrive after the view is gone, so it returns before touching
                // any view or the adapter.
                if (isViewDestroyed()) return

                if (refresh) {
                    swipeRefreshLayout.isRefreshing = false
                }

                // An empty result on refresh only stops the spinner; on load more it marks the end
                // of the list.
                if (objects == null || objects.isEmpty()) {
                    logDebug("not found")
                    //not found
                    if (!refresh) {
                        mAdapter.loadMoreEnd()
                    }

                } else {
                    logDebug("found: " + objects.size)
                    //found data
                    val items = TreeSet<T>()
                    for (ot in objects) {
                        val item = parseItem(ot)
                        if (!item.isDefaultScope()) continue

                        // Matching uses equals. An existing entry takes the new values through
                        // matches and is set back at the same index, so its position does not
                        // change.
                        if (mAdapter.data.contains(item)) {
                            val index = mAdapter.data.indexOf(item)
                            val old = mAdapter.data[index]

                            old.matches(item)
                            mAdapter.setData(index, old)
                        } else {
                            // Only new items are saved locally before they are shown.
                            item.save()
                            items.add(item)
                        }
                    }

                    showItems(items, refresh)
                }

                onPayablesLoaded(mAdapter.data)
            }

            override fun onFailed() {
                logDebug("failed")
                if (isViewDestroyed()) return

                // A failure ends whichever indicator this request started.
                if (!refresh) mAdapter.loadMoreComplete()
                else swipeRefreshLayout.isRefreshing = false
                onPayablesLoaded(mAdapter.data)
            }
        })
    }

    open fun showItems(items: Collection<T>, top: Boolean) {
        logDebug("size: " + items.size)
        // Refreshed rows go above the current ones, and the list scrolls to the top so they are
        // visible.
        if (top) {
            mAdapter.addData(0, items)

            val layoutManager = recyclerView.layoutManager

            if (layoutManager != null) {
                layoutManager.scrollToPosition(0)
            }
        } else {
            //append to last
            mAdapter.addData(items)
            // Appending an empty collection tells the adapter there is nothing more to load.
            if (items.isEmpty()) {
                mAdapter.loadMoreEnd()
            } else {
                mAdapter.loadMoreComplete()
            }
        }
    }

    open fun onItemChildClicked(id: Int, item: T) {

    }

    open fun onItemClicked(position: Int, item: T, view: View) {
        mAdapter.onItemRemoved(position)
        // The preview opens 60 ms after the adapter is notified of the clicked position.
        Handler().postDelayed({ openItem(item, view) }, 60)
    }

    private fun openItem(item: T, view: View) {
        preview = createPreview(item, view)
        // The cast throws if this fragment is not hosted inside a StoreFragment.
        val storeFragment = parentFragment as StoreFragment
        storeFragment.showPreview(preview!!, item.isLocked())
    }

    open fun getPageSize(): Int {
        return 20
    }

    protected fun setLoadingMore(loadingMore: Boolean) {
        this.loadingMore = loadingMore
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_theme_store, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = view.findViewById(R.id.recyclerView)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)

        super.onViewCreated(view, savedInstanceState)

        context!!.getSharedPreferences("stores", Context.MODE_PRIVATE)

        // The adapter must exist before setupLoadMore and setupViews, which both use mAdapter.
        // recyclerView is already bound, and setupLoadMore passes it to the adapter.
        mAdapter = createAdapter()
        setupLoadMore()

        setupViews()

        val localItems = loadLocalItems()
        logDebug("local: " + localItems.size)

        // Local items are shown first, so the refresh that follows only asks for rows newer than
        // the first local item.
        showItems(localItems, true)
        loadItems(true)
    }

    override fun consumesBackPress(): Boolean {
        // While a preview is shown, a back press calls onLeave, resets the adapter, removes the
        // preview fragment and clears the reference. It returns true so the press goes no further.
        if (preview != null) {
            if (backLocked) return true
            preview!!.onLeave()
            mAdapter.reset()
            val transaction = fragmentManager?.beginTransaction()
            transaction?.remove(preview!!)
            transaction?.commit()
            preview = null

            return true
        }

        if (backLocked) return true
        return super.consumesBackPress()
    }

    private fun setupViews() {
        recyclerView.adapter = mAdapter

        recyclerView.layoutManager = createLayoutManager()

        recyclerView.addOnItemTouchListener(object : SimpleClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // getItem is force-unwrapped, so the position from the listener must point at an
                // existing item.
                val item = mAdapter.getItem(position)!!
                onItemChildClicked(view.id, item)
            }

            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = mAdapter.getItem(position)!!
                onItemClicked(position, item, view)
            }

            override fun onItemChildLongClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {}

            override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {}
        })

        swipeRefreshLayout.setOnRefreshListener { loadItems(true) }
    }

    private fun setupLoadMore() {
        mAdapter.setEnableLoadMore(true)
        // On every trigger after the first, local items are appended if loadLocalItems returns
        // any. Otherwise the next page is fetched from the server, and its callback completes or
        // ends the load.
        mAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            logDebug("trigger load more")
            if (!isLoadingMore) {
                setLoadingMore(true)
                mAdapter.loadMoreComplete()
                return@RequestLoadMoreListener
            }

            val localItems = loadLocalItems()

            if (localItems.isEmpty()) {
                logDebug("load more, local is empty. load from server")

                loadItems(false)
                return@RequestLoadMoreListener
            }

            logDebug("load more, local is not empty. load more complete")
            mAdapter.addData(localItems)
            mAdapter.loadMoreComplete()
        }, recyclerView)
    }

    /**
     * Default is a vertical list; subclasses can return another layout manager, such as a grid.
     */
    open fun createLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

    abstract fun createAdapter(): BaseAdItemAdapter<T, BaseViewHolder>

    abstract fun parseItem(obj: ISObject): T
}
