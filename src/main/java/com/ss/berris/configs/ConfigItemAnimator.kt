package com.ss.berris.configs

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/**
 * Rows of the home config menu slide in from the right as they are added.
 */
class ConfigItemAnimator : DefaultItemAnimator() {
    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        val view = holder.itemView
        // The row starts half a screen width to the right and fully transparent.
        view.translationX = view.resources.displayMetrics.widthPixels / 2f
        view.alpha = 0f
        view.animate().translationX(0f).alpha(1f).setDuration(addDuration).start()
        // The add is reported finished at once, not when the animation ends. Returning false asks
        // for no runPendingAnimations pass.
        dispatchAddFinished(holder)
        return false
    }
}
