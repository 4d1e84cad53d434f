/*
 * Declares an abstract widget view that must accept a text colour and an entry action.
 */
package com.ss.aris.open.widget

import com.ss.aris.open.view.BaseArisView

abstract class ArisWidget: BaseArisView() {
    abstract fun setTextColor(color: Int)
    abstract fun enter(f:()->Unit, longClick: Boolean)
}
