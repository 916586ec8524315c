// Stands in for Fabric Crashlytics (not served): it hands on to the Firebase Crashlytics stand-in, whose reports go to the log.
package com.crashlytics.android

import com.google.firebase.crashlytics.FirebaseCrashlytics

object Crashlytics {
    @JvmStatic fun setUserIdentifier(identifier: String?) = FirebaseCrashlytics.getInstance().setUserId(identifier ?: "")
}
