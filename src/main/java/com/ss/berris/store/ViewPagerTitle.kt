/*
 * Row of tab titles tied to a ViewPager. bindViewPager inflates one TextView per page, using a
 * large layout for the first and a regular layout for the rest, and each title selects its page
 * when clicked. On a page change, the selected and previous titles swap text sizes over 160 ms,
 * and end listeners set bold or plain type and swap colors. showBackButton and animateIn switch a
 * back mode on and off: fullscreen only fades the titles, otherwise a back ImageView is inserted
 * at index 0 and the other titles are hidden. Child index equals page position only while no back
 * icon is present.
 */
package com.ss.berris.store

import android.animation.ArgbEvaluator
import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.hack.launcher.beth.R
import com.ss.common.Logger

class ViewPagerTitle(context: Context, attr: AttributeSet) : LinearLayout(context, attr) {

    /**
     * Fullscreen makes both back-mode methods fade titles instead of adding or removing the back
     * icon.
     */
    var fullscreen: Boolean = false
    var viewPager: ViewPager? = null
    var lightTheme: Boolean = false
    /**
     * Back-mode fades and color changes use 280 ms; page switches use their own 160 ms.
     */
    private val DURATION = 280L
    var onBackPressListener: OnBackPressListener? = null

    init {
        // LayoutTransition animates adding and removing the back icon and the title visibility
        // changes.
        layoutTransition = LayoutTransition()
    }

    fun animateIn() {

        Logger.d("ViewPagerTitle", "animate in")

        // Removing the icon first realigns child i with page i, and the loop below casts every
        // child to TextView.
        if (getChildAt(0) is ImageView) {
            Logger.d("ViewPagerTitle", "remove back icon")
            removeViewAt(0)
        }

        (0 until childCount).forEach { i ->
            val view = getChildAt(i) as TextView

            // With no pager, in fullscreen, or for titles other than the current page, the title
            // is shown and faded back to full alpha from the 0 set by showBackButton.
            if (viewPager == null || viewPager!!.currentItem != i || fullscreen) {
                Logger.d("ViewPagerTitle", "fade in")
                view.visibility = View.VISIBLE
                view.animate()
                        .alpha(1f)
                        .setDuration(DURATION)
                        .start()

                return@forEach
            }

            if (!lightTheme) {
                Logger.d("ViewPagerTitle", "not light theme")
                // ArgbEvaluator blends the color channels; plain int interpolation of packed
                // colors would give wrong in-between colors.
                val animator = ObjectAnimator.ofInt(view, "textColor", view.textColors.defaultColor, Color.WHITE).setDuration(DURATION)
                animator.setEvaluator(ArgbEvaluator())
                animator.start()
            } else {
                Logger.d("ViewPagerTitle", "is light theme")
            }
        }
    }

    fun showBackButton() {

        // The count is taken before the back icon is added, so the old titles then sit at indexes
        // 1 to count.
        val count = childCount

        if (fullscreen) {
            //set children alpha to zero
            (0..count).forEach { i ->
                getChildAt(i)?.animate()?.alpha(0f)?.setDuration(DURATION)?.start()
            }

            return
        }

        val backBtn = LayoutInflater.from(context)
                .inflate(R.layout.layout_item_tab_title_back_btn, this, false) as ImageView

        if (!lightTheme) {
            backBtn.setColorFilter(Color.WHITE)
        }

        // Back notifies the listener first, then restores the titles.
        backBtn.setOnClickListener {
            onBackPressListener?.onBackPressed()
            animateIn()
        }

        addView(backBtn, 0)

        (1..count).forEach {

            val view = getChildAt(it)
            if (view is TextView) {

                // viewPager!! throws if this runs before bindViewPager.
                if (it - 1 == viewPager!!.currentItem) {
                    if (!lightTheme) {
                        ObjectAnimator.ofInt(view, "textColor", (view).textColors.defaultColor, Color.WHITE)
                                .setDuration(DURATION)
                                .apply {
                                    setEvaluator(ArgbEvaluator())
                                }.start()
                    }
                    return@forEach
                }

                // Hidden titles keep alpha 0 so animateIn can fade them back in.
                view.visibility = View.GONE
                view.alpha = 0f
            }
        }

    }

    fun bindViewPager(viewPager: ViewPager) {
        this.viewPager = viewPager

        // The adapter must be set before binding; the page count is read once, so later adapter
        // changes add no titles.
        val size = viewPager.adapter!!.count

        (0 until size).forEach {
            val tv = LayoutInflater.from(context)
                    .inflate(if (it == 0) R.layout.layout_item_tab_title_large else R.layout.layout_item_tab_title_regular, this, false) as TextView

            tv.text = viewPager.adapter!!.getPageTitle(it)
            tv.setOnClickListener(PageClickListener(viewPager, it))

            this.addView(tv)
        }

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Starts at 0 to match the first title, which is inflated with the large layout.
            private var lastPosition = 0

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {

                // These casts rely on child index equaling page position, which holds only while
                // no back icon sits at index 0.
                val selected = getChildAt(position) as TextView
                val previous = getChildAt(lastPosition) as TextView

                val maxSize = selected.textSize
                val preSize = previous.textSize

                val maxColor = selected.textColors.defaultColor
                val preColor = previous.textColors.defaultColor
                // Sizes swap: with the selected title at 14 px and the previous at 20 px, the
                // selected grows from 14 to 20 and the previous shrinks from 20 to 14. The end
                // listeners also swap the colors.
                val animator = ObjectAnimator.ofFloat(maxSize, preSize)
                        .setDuration(160)
                animator.addUpdateListener(TextSizeListener(selected, preColor))
                animator.addListener(BoldTabListener(selected, preColor))
                animator.start()
                animator.start()

                val animatorPre = ObjectAnimator.ofFloat(preSize, maxSize)
                        .setDuration(160)
                animatorPre.addUpdateListener(ShrinkTextListener(previous))
                animatorPre.addListener(PlainTabListener(previous, maxColor))
                animatorPre.start()

                // Stored so the next selection knows which title to shrink.
                lastPosition = position
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
    }


    interface OnBackPressListener  {
        fun onBackPressed()
    }

}
