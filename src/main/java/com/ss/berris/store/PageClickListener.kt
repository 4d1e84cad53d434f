/*
 * Click listener that smoothly scrolls the given ViewPager to the fixed page index it was built
 * with.
 */
package com.ss.berris.store

import android.view.View
import androidx.viewpager.widget.ViewPager

internal class PageClickListener(
    private val pager: ViewPager,
    private val position: Int
) : View.OnClickListener {


    override fun onClick(view: View?) {
        pager.setCurrentItem(position, true)
    }
}
