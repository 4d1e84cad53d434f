/*
 * Shows a three-column grid of themes, fills it first from the local database and then pulls newer
 * themes from a remote query, and runs the flow that decides whether tapping a theme applies it at
 * once or goes through purchase or reward dialogs. onViewCreated sets up the list, adds stored
 * themes, turns on load-more and refreshes from the server when the last check is old enough.
 * Refreshes put server results at the top of the list, while load-more pages come from the
 * database by lastUpdateTime. Applying a theme finishes the host activity.
 */
package com.ss.berris.themes

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import billing.PurchaseDialog
import billing.UpgradeDialog
import com.activeandroid.query.Select
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import indi.shinado.piping.utils.DisplayUtil
import com.hack.launcher.beth.R
import com.ss.berris.impl.AppConfig
import com.ss.berris.impl.AppPrefs
import com.ss.berris.market.CampaignThemeHelper
import com.ss.berris.store.ApplyForFreeDialog
import com.ss.berris.store.BaseAdItemAdapter
import com.ss.berris.store.EarnPointDialog
import com.ss.berris.store.StoreAnalytics
import com.ss.berris.store.StoreFragment
import com.ss.berris.PurchaseManager
import com.ss.common.WrapImageLoader
import com.ss.common.base.BaseFragment
import analytics.RemoteConfigManager
import indi.shinado.piping.bridge.IConfigBridge
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.saas.IFoundCallback
import indi.shinado.piping.saas.ISObject
import indi.shinado.piping.saas.ISQuery
import indi.shinado.piping.saas.SaasFactory
import kotlinx.android.synthetic.main.fragment_theme_store2.*
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TreeSet

class ThemeStoreFragment : BaseFragment() {

    /**
     * Created with the fragment, so the same adapter and its list survive while the view is
     * rebuilt.
     */
    private val themeAdapter = ThemeAdapter()
    private lateinit var configs: InternalConfigs
    /**
     * Set in onViewCreated before initCampaign and refreshIfStale read it, so it must not be used
     * before the view exists.
     */
    private lateinit var bPref: AppPrefs

    private fun queryServerThemes(refresh: Boolean, adapter: BaseQuickAdapter<Theme2, *>,
                            filter: (query: ISQuery) -> ISQuery) {
        // The callback below can arrive after the view is gone, so every view access is guarded
        // the same way.
        if (isViewDestroyed()) return

        if (refresh) swipeRefreshLayout.isRefreshing = true

        // For a load-more call, the remote region flag only decides whether the adapter is told
        // there is nothing more; either way the method returns here without querying.
        if(!refresh) {
            if(!RemoteConfigManager().getRegionBoolean(context, "load_more_enabled", false)) {
                logDebug("load more disabled")
                adapter.loadMoreEnd()
            }
            return
        }

        // With an empty adapter the boundary is 0, so Date(0) asks for every theme updated after
        // the epoch, newest first, at most pageSize() rows.
        val boundary = getBoundaryUpdatedAt(adapter, refresh)
        logDebug("loadFromServer: ${Date(boundary)}, $refresh")
        val query = if (refresh)
            SaasFactory.getQuery(context, "Theme2").greaterThan("updatedAt", Date(boundary))
                    .orderByDescending("updatedAt").limit(pageSize())
        else SaasFactory.getQuery(context, "Theme2").lessThan("updatedAt", Date(boundary))
                .orderByDescending("updatedAt").limit(pageSize())

        ThemeLogger.logMessage(context, "store_${if (refresh) "r" else "m"}")

        filter(query).find(object : IFoundCallback {
            override fun onFailed() {
                logDebug("failed")
                if (isViewDestroyed()) return
                if (!refresh) adapter.loadMoreEnd()
                else swipeRefreshLayout.isRefreshing = false
            }

            override fun found(datas: List<ISObject>?) {
                if (isViewDestroyed()) return
                if (refresh) swipeRefreshLayout.isRefreshing = false
                if (datas.isNullOrEmpty()) {
                    logDebug("not found")
                    if (!refresh) adapter.loadMoreEnd()
                    return
                } else {
                    logDebug("found: ${datas.size}")
                    // A TreeSet keeps the new themes in Theme2's own ordering and drops any that
                    // compare equal within the same batch.
                    val data: MutableSet<Theme2> = TreeSet()
                    datas.iterator().forEach {
                        logDebug("has next")

                        val p = Theme2(it)
                        // Themes outside the default scope are skipped entirely, neither shown nor
                        // saved.
                        if (!p.isDefaultScope()) {
                            logDebug("not valid: ${p.sId}")
                            return@forEach
                        }
                        // A theme already in the list is merged into the existing instance and set
                        // back at the same index so only that row rebinds; it is not saved or
                        // added a second time.
                        if (adapter.data.contains(p)) {
                            logDebug("update: ${p.sId}")
                            val index = adapter.data.indexOf(p)
                            val item = adapter.data[index]
                            item.matches(p)
                            adapter.setData(index, item)
                            return@forEach
                        }

                        // Saving new themes lets loadLocalThemes page through them later without
                        // another server call.
                        p.saveToDatabase()
                        logDebug("save: ${p.sId}")
                        data.add(p)
                    }

                    showThemes(data, refresh, adapter)
                }
            }
        })
    }

    /**
     * Shared by the local and server queries, so one page is 20 themes from either source.
     */
    private fun pageSize() = 20

    /**
     * Reads rank from the first item for an upper bound or the last item for a lower bound; the
     * list is expected to be ordered newest first for this to bracket correctly.
     */
    private fun getBoundaryUpdatedAt(adapter: BaseQuickAdapter<Theme2, *>, isMax: Boolean): Long {
        return when {
            adapter.data.isEmpty() -> 0L
            isMax -> adapter.data[0].rank
            else -> adapter.data[adapter.data.size - 1].rank
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_theme_store2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val isTestServer = arguments?.getBoolean("isTestServer", false) ?: false
        bPref = AppPrefs(context)

        configs = InternalConfigs(context)
        val newThemes = configs.newThemes
        val pkgNames = newThemes.split(";")
        // The stored new-theme list is consumed here, so it is cleared each time the view is
        // created.
        configs.clearNewThemes()

        initCampaign()

        swipeRefreshLayout.setOnRefreshListener {
            loadThemesFromServer(true)
        }

        val itemDecoration = object : RecyclerView.ItemDecoration() {

            // Each cell gets 6dp above and 3dp on each side, so two neighbouring cells end up 6dp
            // apart horizontally.
            private val space = DisplayUtil.dip2px(context, 6f)

            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.top = space.toInt()
                outRect.left = (space / 2).toInt()
                outRect.right = (space / 2).toInt()
            }
        }

        app_theme_rv.addItemDecoration(itemDecoration)

        app_theme_rv.layoutManager = GridLayoutManager(context, 3)
        app_theme_rv.adapter = themeAdapter
        app_theme_rv.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = themeAdapter.getItem(position)
                onThemeClicked(item)
            }

        })

        // Stored themes go in first; a server refresh later prepends newer ones above them.
        addLocalThemes()

        enableLoadMore()
        refreshIfStale()
    }

    private fun addLocalThemes() {
        val localThemes = loadLocalThemes()
        themeAdapter.addData(localThemes)
    }

    private fun initCampaign() {
        CampaignThemeHelper(activity!!, bPref, null)
                .showCampaignBanner(activity!!, RemoteConfigManager.campaignStoreKey, campaign_cardview, true, "store"
                        , { campaign_group.visibility = View.VISIBLE }, {})
    }

    private fun refreshIfStale() {
        // Only when themes are already stored does the elapsed time matter; e.g. last check 90
        // minutes ago with a limit of 60 gives 90 >= 60 and triggers a refresh, while an empty
        // table always refreshes.
        if (Select().from(Theme2::class.java).exists()) {
            val checked = bPref.getThemesCheckTime()
            val elapsed = System.currentTimeMillis() - checked
            val minutes = elapsed / 1000 / 60
            val limit = RemoteConfigManager().getInt(RemoteConfigManager.checkThemesTimeMinKey)
            logDebug("should load: $minutes, $limit")
            if (minutes >= limit) {
                logDebug("load themes")
                swipeRefreshLayout.isRefreshing = true
                loadThemesFromServer(true)
            }
        } else {
            logDebug("no themes. load themes")
            swipeRefreshLayout.isRefreshing = true
            loadThemesFromServer(true)
        }
    }

    private fun loadLocalThemes(): MutableList<Theme2> {
        val size = themeAdapter.data.size
        // Pages by a cursor: the oldest lastUpdateTime currently shown, or the current time when
        // the list is empty, so each call returns the next 20 older rows for this app's default
        // package.
        val before = if (size > 0) themeAdapter.data[size - 1].lastUpdateTime else System.currentTimeMillis()
        logDebug("load from local: $size, ${SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(before)}")

        return Select().from(Theme2::class.java)
                .where("lastUpdateTime < ? and packageName = ?", before, ThemeFiles.ThemeFilesHelper.getDefaultPackage(requireContext().packageName))
                .limit(pageSize()).orderBy("lastUpdateTime DESC").execute()
    }

    private fun loadThemesFromServer(refresh: Boolean) {
        logDebug("loadThemesFromServer: $refresh")

        val filter: (query: ISQuery) -> ISQuery = {
            it.equalTo("cPackageName", ThemeFiles.ThemeFilesHelper.getDefaultPackage(requireContext().packageName))
        }

        // A refresh always goes to the server; load-more tries the database first and only falls
        // back to the server when no older local rows remain.
        if (refresh) {
            queryServerThemes(refresh, themeAdapter, filter)
        } else {
            val loadFromLocal = loadLocalThemes()
            logDebug("load from local: ${loadFromLocal.size}")
            if (loadFromLocal.isEmpty()) queryServerThemes(refresh, themeAdapter, filter)
            else showThemes(loadFromLocal, refresh, themeAdapter)
        }
    }

    private fun showThemes(data: Collection<Theme2>, refresh: Boolean, adapter: BaseQuickAdapter<Theme2, *>) {
        logDebug("size: ${data.size}")
        // Refreshed themes are newer, so they go to position 0 and the list scrolls up to show
        // them; load-more pages are appended and an empty page ends load-more.
        if (refresh) {
            adapter.addData(0, data)
            app_theme_rv.layoutManager?.scrollToPosition(0)
        } else {
            adapter.addData(data)
            if (data.isEmpty()) adapter.loadMoreEnd()
            else adapter.loadMoreComplete()
        }
    }

    private fun enableLoadMore() {
        logDebug("enableLoadMore")
        themeAdapter.setEnableLoadMore(true)
        themeAdapter.setOnLoadMoreListener({
            logDebug("load more")
            loadThemesFromServer(false)
        }, app_theme_rv)
    }

    private fun onThemeClicked(item: Theme2?) {
        if (item == null) {
            logDebug("item is null")
            return
        }

        StoreAnalytics.logClick(context, item.sId.toString())
        if (!ThemeApplier.checkMinVersion(context, item)) {
            return
        }
        chooseApply(item)
    }

    private fun chooseApply(theme: Theme2) {
        // If resetting to the default theme already applied it, nothing is charged and the
        // activity closes.
        val applied = ThemeApplier.resetDefaultTheme(context, theme)
        if (applied) {
            activity?.finish()
            return
        }
        // Assumes this fragment is hosted inside a StoreFragment; the cast throws otherwise.
        val fragment = parentFragment as StoreFragment

        val points = fragment.getPoints()
        // Users with 50 or more points, or when points are hidden, apply for free.
        if (fragment.shouldHidePoints() || points >= 50) {
            applyAndFinish(theme)
            return
        }

        if (AppConfig.isFullVersion()) {
            purchaseAndApply(theme)
            return
        }

        // Strategy 0 always asks to purchase; 1 offers the reward path only with some points, e.g.
        // 30 points goes to downloadAndApply and 0 to purchase; any other value always takes the
        // reward path.
        val strategy = RemoteConfigManager().getInt(RemoteConfigManager.applyThemeStrategyKey)
        when (strategy) {
            0 -> purchaseAndApply(theme)
            1 -> if (points > 0) downloadAndApply(theme) else purchaseAndApply(theme)
            else -> downloadAndApply(theme)
        }
    }

    private fun purchaseAndApply(theme: Theme2) {
        PurchaseDialog.purchase(activity!!, "applyTheme") { state ->
            when (state) {
                // Any successful purchase or earning points applies the theme; all other states
                // only offer an upgrade to users without the full version.
                PurchaseManager.PurchaseState.PURCHASED_SINGLE,
                PurchaseManager.PurchaseState.PURCHASED_VIP,
                PurchaseManager.PurchaseState.EARN_POINTS -> {
                    applyAndFinish(theme)
                }

                else -> {
                    if (!AppConfig.isFullVersion()) {
                        UpgradeDialog(activity!!, "applyTheme", UpgradeDialog.defaultType()).show()
                    }
                }
            }
        }
    }

    private fun applyAndFinish(theme: Theme2) {
        ThemeApplier.applyTheme(context, theme)
        activity?.finish()
    }

    private fun downloadAndApply(theme: Theme2) {
        // The remote flag picks the free-apply dialog instead of the earn-points dialog; in both
        // cases the theme is applied only when the dialog reports APPLIED.
        if (RemoteConfigManager().getBoolean(RemoteConfigManager.rewardedNotEnabledKey)) {
            ApplyForFreeDialog(activity!!, "themes", theme.preview).showAndThen {
                if (it == IConfigBridge.Status.APPLIED) applyAndFinish(theme)
            }
        } else {
            EarnPointDialog(activity!!, "themes", theme.preview).showThen {
                logDebug("ep -> $it")
                if (it == IConfigBridge.Status.APPLIED) applyAndFinish(theme)
            }
        }
    }

    /**
     * Uses a single item type, 0, bound to the theme card layout.
     */
    private class ThemeAdapter : BaseAdItemAdapter<Theme2, BaseViewHolder>() {

        init {
            addItemType(0, R.layout.item_theme)
        }

        override fun bindItem(helper: BaseViewHolder, item: Theme2) {
            val image = helper.getView<ImageView>(R.id.screenshot)

            // The first six adapter positions show the editor's-choice tag; the tag follows
            // position, not the theme, so it moves when themes are inserted at the top.
            helper.setVisible(R.id.new_theme_tag, helper.adapterPosition < 6)
            helper.setText(R.id.new_theme_tag, R.string.editor_choice)
            val url = item.preview
            WrapImageLoader.getInstance().displayImage(
                    url,
                    R.drawable.theme_placeholder,
                    image
            )
        }

    }
}
