package indi.shinado.piping.account

import android.content.Context
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Keeps the signed-in user in SharedPreferences. Logging in announces the user with a
 * UserLoginEvent.
 */
class UserManager(context: Context) {

    private val prefs = context.getSharedPreferences("user_manager", Context.MODE_PRIVATE)

    /** Null when nobody is signed in. */
    val user: UserInfo?
        get() = prefs.getString(KEY_USER, null)?.let { UserInfo.fromJson(JSONObject(it)) }

    /** loginType says how the user signed in; nothing reads it, so it is not stored. */
    fun login(userInfo: UserInfo, loginType: Int) {
        save(userInfo)
        // Posted after saving, so subscribers reading user see the new one.
        EventBus.getDefault().post(UserLoginEvent(userInfo))
    }

    fun updateProfile(userInfo: UserInfo) {
        // Unlike login, posts no event.
        save(userInfo)
    }

    /** Stores the points data from UserInfo.putPoints on the signed-in user. */
    fun updatePoints(points: String) {
        // With nobody signed in, nothing is stored.
        val json = JSONObject(prefs.getString(KEY_USER, null) ?: return)
        json.put("points", points)
        prefs.edit().putString(KEY_USER, json.toString()).apply()
    }

    fun signOut() {
        prefs.edit().remove(KEY_USER).apply()
    }

    private fun save(userInfo: UserInfo) {
        prefs.edit().putString(KEY_USER, userInfo.toJson().toString()).apply()
    }

    private companion object {
        const val KEY_USER = "user"
    }
}
