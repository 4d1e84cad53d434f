package indi.shinado.piping.utils

import android.content.Context

object DisplayUtil {
    /** dp to pixels at the screen density, e.g. 10dp at density 3 gives 30. */
    @JvmStatic
    fun dip2px(context: Context, dp: Float): Float {
        // The result is not rounded: 1.5dp at density 3 gives 4.5.
        return dp * context.resources.displayMetrics.density
    }
}
