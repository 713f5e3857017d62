// Test double for Firebase Crashlytics: the served library needs firebase-sessions and an initialized FirebaseApp,
// which this host lacks, so every getInstance() fails; reports are dropped here.
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {
    fun recordException(throwable: Throwable) = Unit
    fun setUserId(identifier: String) = Unit
    fun setCustomKey(key: String, value: String) = Unit

    companion object {
        @JvmStatic fun getInstance() = FirebaseCrashlytics()
    }
}
