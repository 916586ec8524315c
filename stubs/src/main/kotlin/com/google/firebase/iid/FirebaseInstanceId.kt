// Stands in for Firebase Instance ID (removed from current Firebase): the token is Cloud Messaging's stand-in token (FirebaseMessaging.registrationToken); the service hears of a new token through onTokenRefresh.
package com.google.firebase.iid

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.google.firebase.messaging.FirebaseMessaging

class FirebaseInstanceId private constructor() {
    val token: String? get() = FirebaseMessaging.registrationToken

    companion object {
        private val instance = FirebaseInstanceId()
        @JvmStatic fun getInstance() = instance
    }
}

abstract class FirebaseInstanceIdService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
    open fun onTokenRefresh() {}
}
