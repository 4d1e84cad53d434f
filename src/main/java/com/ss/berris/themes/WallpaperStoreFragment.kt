package com.ss.berris.themes

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.activeandroid.query.Select
import com.chad.library.adapter.base.BaseViewHolder
import com.hack.launcher.beth.R
import com.ss.berris.store.BaseAdItemAdapter
import com.ss.berris.store.BaseStoreFragment
import com.ss.berris.store.BaseStoreListFragment
import com.ss.common.WrapImageLoader
import indi.shinado.piping.saas.ISObject

/**
 * The store's wallpaper page: wallpapers saved in the local Wallpaper table, newest first, then
 * newer ones from the cloud table of the same name; a tap opens the wallpaper's preview.
 */
class WallpaperStoreFragment : BaseStoreListFragment<Wallpaper>() {

    override val tableName: String = "Wallpaper"

    override fun createPreview(t: Wallpaper, clickedView: View?): BaseStoreFragment =
        WallpaperPreviewFragment.create(t)

    /** The next page of local rows, older than the last one shown. */
    override fun loadLocalItems(): List<Wallpaper> {
        val size = mAdapter.data.size
        val before = if (size > 0) mAdapter.data[size - 1].rank else Long.MAX_VALUE
        return Select().from(Wallpaper::class.java)
            .where("updateTime < ?", before)
            .orderBy("updateTime DESC").limit(getPageSize()).execute()
    }

    override fun createAdapter(): BaseAdItemAdapter<Wallpaper, BaseViewHolder> = WallpaperAdapter()

    override fun createLayoutManager(): RecyclerView.LayoutManager = GridLayoutManager(context, 3)

    /** Cloud fields carry the column names; the rank is the cloud record's updatedAt. */
    override fun parseItem(obj: ISObject): Wallpaper = Wallpaper(
        obj.getInt("serverId"),
        obj.getString("preview") ?: "",
        obj.getString("url") ?: "",
        obj.getString("author") ?: "",
        obj.getString("authorImg") ?: "",
        obj.getString("authorLink") ?: "",
        obj.getBoolean("isLightTheme"),
        obj.getDate("updatedAt").time
    )

    private class WallpaperAdapter : BaseAdItemAdapter<Wallpaper, BaseViewHolder>() {

        init {
            addItemType(0, R.layout.item_wallpaper)
        }

        override fun bindItem(helper: BaseViewHolder, item: Wallpaper) {
            WrapImageLoader.getInstance().displayImage(
                item.preview,
                R.drawable.theme_placeholder,
                helper.getView<ImageView>(R.id.wallpaper_image)
            )
        }
    }
}
