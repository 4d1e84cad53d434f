package indi.shinado.piping.account

/**
 * Posted when a user signs in, with null when the user signs out.
 */
class UserLoginEvent(val user: UserInfo?)
