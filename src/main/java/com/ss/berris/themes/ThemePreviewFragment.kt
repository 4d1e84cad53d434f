/*
 * Store fragment showing a large preview image of a Theme that arrives in its arguments under
 * "theme". The image URL comes from ThemeImagesHelper and is loaded through WrapImageLoader.
 * BaseStoreFragment drives onEnter and onLeave, which fade the bottom bar out and in.
 */
package com.ss.berris.themes

import android.os.Bundle
import android.transition.TransitionInflater
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hack.launcher.beth.R
import com.ss.berris.store.BaseStoreFragment
import com.ss.common.WrapImageLoader
import kotlinx.android.synthetic.main.fragment_theme_preview.*

class ThemePreviewFragment : BaseStoreFragment() {

    lateinit var theme: Theme

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Shared element transitions need API 21.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            sharedElementEnterTransition = TransitionInflater.from(context).inflateTransition(R.transition.move)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_theme_preview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The arguments must exist and hold a serializable Theme under "theme", otherwise !! or
        // the cast throws.
        theme = arguments!!.getSerializable("theme") as Theme

        WrapImageLoader.getInstance().displayImage(ThemeImagesHelper.getImageUrl(theme), preview_image)

        // Starts in the left state, so the bar is visible at full alpha.
        onLeave()
    }

    override fun onEnter() {
        super.onEnter()
        val screenshot = screenshot_image
        // The screenshot is hidden and the bar faded out over 300 ms on enter; leaving fades the
        // bar back in, but does not restore the screenshot.
        screenshot.visibility = View.GONE

        val bar = store_bottom_bar
        // Only alpha changes; the bar keeps VISIBLE, which onLeave sets again before fading in.
        bar.animate().alpha(0f).setDuration(300).start()
    }

    override fun onLeave() {
        super.onLeave()

        val bar = store_bottom_bar
        bar.visibility = View.VISIBLE
        bar.animate().alpha(1f).setDuration(300).start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
