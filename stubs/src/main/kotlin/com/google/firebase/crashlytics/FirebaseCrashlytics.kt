// Stands in for Firebase Crashlytics: reports go to the log (Logcat) instead of the crash server.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {
    private var userId = ""

    fun log(message: String) { Log.i(TAG, message) }
    fun setUserId(identifier: String) { userId = identifier }
    fun recordException(throwable: Throwable) { Log.e(TAG, "non-fatal, user '$userId'", throwable) }

    companion object {
        private const val TAG = "Crashlytics"
        private val instance = FirebaseCrashlytics()
        @JvmStatic fun getInstance() = instance
    }
}
