package indi.shinado.piping.bridge

/**
 * Tutorial steps that need the launcher.
 */
interface ITutorial {
    /** Guides the user to set this app as default home; then tells whether it now is. */
    fun goSetDefaultHomeApp(key: String, then: (Boolean) -> Unit)
}
