// Stand-in for QuickSideBar (com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener), which
// no registry serves: told which letter of a QuickSideBarView the finger is on, and when the
// finger goes down on it or leaves it.
package com.bigkoo.quicksidebar.listener

interface OnQuickSideBarTouchListener {
    /** The finger moved onto [letter], the [position]th letter, whose centre is at [y] in the bar. */
    fun onLetterChanged(letter: String, position: Int, y: Float)

    /** true when the finger goes down on the bar, false when it lifts. */
    fun onLetterTouching(touching: Boolean)
}
