package app.core

import android.content.Context

object FeatureToggle {

    /**
     * Always returns false, so callers never see this feature on.
     */
    fun isEnabled(): Boolean {
        return false
    }

    // Nothing needs to be set up here.
    fun init(context: Context) {
    }
}
