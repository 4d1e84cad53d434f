package com.ss.berris.themes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.hack.launcher.beth.R
import com.ss.berris.store.BaseStoreFragment
import com.ss.common.WrapImageLoader

/** Shows a store wallpaper's full image over the store's pages; back is handled by the page. */
class WallpaperPreviewFragment : BaseStoreFragment() {

    companion object {
        fun create(wallpaper: Wallpaper): WallpaperPreviewFragment {
            val fragment = WallpaperPreviewFragment()
            fragment.arguments = Bundle().apply { putString("url", wallpaper.url) }
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_wallpaper_preview, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        WrapImageLoader.getInstance().displayImage(
            requireArguments().getString("url"),
            R.drawable.theme_placeholder,
            view as ImageView
        )
    }
}
