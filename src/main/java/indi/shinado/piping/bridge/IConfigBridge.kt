package indi.shinado.piping.bridge

/**
 * Host services for theme configuration, reached by launchers casting their host to it.
 */
interface IConfigBridge {

    /**
     * What an unlock dialog reports: NONE until something happens; LOADING / LOADED for the
     * rewarded ad; WATCHED and REWARDED once it is watched; APPLIED when the item may be applied;
     * PURCHASED when it was bought; AD_NOT_DISPLAYED when no ad could be shown.
     */
    enum class Status {
        /**
         * The values earnPoints hands to then. Only APPLIED says the item may be applied;
         * PURCHASED and REWARDED report how it was unlocked.
         */
        NONE, LOADING, LOADED, WATCHED, REWARDED, APPLIED, PURCHASED, AD_NOT_DISPLAYED
    }

    /**
     * Opens the earn-points unlock for the item `from` with its preview; then gets the outcome.
     */
    fun earnPoints(from: String, preview: String, applyNow: Boolean, then: (Status) -> Unit)

    /** Opens the theme store; from names the entry point for logging. */
    fun displayThemes(from: String)
}
