// Stand-in for Firebase Crashlytics: the served library needs firebase-sessions, an initialized FirebaseApp and
// Google's crash-report server, none of which this host has; reports go to the Android log instead.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {
    fun recordException(throwable: Throwable) { Log.w("Crashlytics", throwable) }
    /**
     * User ids and custom keys are dropped, not sent.
     */
    fun setUserId(identifier: String) = Unit
    fun setCustomKey(key: String, value: String) = Unit

    companion object {
        @JvmStatic fun getInstance() = FirebaseCrashlytics()
    }
}
