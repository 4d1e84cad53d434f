package app

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** Serves Remote Config values for a test (through the stand-in's value map); clear() removes them. */
object RemoteValues {
    private val set = HashSet<String>()

    @Suppress("UNCHECKED_CAST")
    private fun values(): MutableMap<String, String> =
        FirebaseRemoteConfig::class.java.getDeclaredField("defaults").apply { isAccessible = true }
            .get(FirebaseRemoteConfig.getInstance()) as MutableMap<String, String>

    fun set(key: String, value: String) {
        values()[key] = value
        // The key is recorded so that clear removes only keys set here.
        set.add(key)
    }

    fun clear() {
        set.forEach { values().remove(it) }
        set.clear()
    }
}
