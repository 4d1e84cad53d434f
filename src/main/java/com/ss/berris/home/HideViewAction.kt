/*
 * Function that hides a view with GONE and does nothing when the view is null.
 */
package com.ss.berris.home

import android.view.View

internal class HideViewAction(private val view: View?) : () -> Unit {

    override fun invoke() {
        view?.visibility = View.GONE
    }
}
