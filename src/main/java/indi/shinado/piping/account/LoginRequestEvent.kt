package indi.shinado.piping.account

/**
 * Asks the host to sign the user in; entryMode and layoutVariant are handed to the profile dialog
 * (SetProfileDialog) that does it. A UserLoginEvent follows the sign-in.
 */
class LoginRequestEvent(val entryMode: Int, val layoutVariant: Int)
