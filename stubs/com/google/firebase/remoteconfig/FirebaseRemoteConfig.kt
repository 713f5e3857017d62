// Stand-in for Firebase Remote Config (FirebaseRemoteConfig, FirebaseRemoteConfigSettings): the "server" is the map
// that setServerValue fills (tests set values there); fetchAndActivate makes those values active, and getString /
// getLong / getBoolean read the active value, else the default, else "" / 0 / false, as the real client does.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.ConcurrentHashMap

class FirebaseRemoteConfig private constructor() {
    @Volatile private var defaults: Map<String, String> = emptyMap()
    @Volatile private var active: Map<String, String> = emptyMap()

    /**
     * Ignores the settings in this stub; the real client applies them to later fetches.
     */
    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> = Tasks.forResult(null)

    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void> {
        this.defaults = defaults.mapValues { it.value.toString() }
        return Tasks.forResult(null)
    }

    /**
     * Never throttled in this stub, unlike the real client's minimum fetch interval.
     */
    fun fetchAndActivate(): Task<Boolean> {
        val fetched = HashMap(server)
        val changed = fetched != active
        active = fetched
        return Tasks.forResult(changed)
    }

    fun getString(key: String) = active[key] ?: defaults[key] ?: ""
    fun getLong(key: String) = getString(key).toLongOrNull() ?: 0L
    fun getBoolean(key: String) = getString(key).lowercase() in setOf("1", "true", "t", "yes", "y", "on")

    companion object {
        private val instance = FirebaseRemoteConfig()
        private val server = ConcurrentHashMap<String, String>()

        @JvmStatic fun getInstance() = instance

        /** Publishes a value on the stand-in's server; the app sees it after its next fetchAndActivate. */
        @JvmStatic fun setServerValue(key: String, value: String) {
            server[key] = value
        }
    }
}

class FirebaseRemoteConfigSettings private constructor() {
    class Builder {
        fun setFetchTimeoutInSeconds(duration: Long) = this
        fun build() = FirebaseRemoteConfigSettings()
    }
}
