// Stands in for Firebase Cloud Messaging: the device token is the one a run sets; a push is a RemoteMessage a run builds and hands to the service's onMessageReceived.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.google.android.gms.tasks.Task
import java.io.IOException

abstract class FirebaseMessagingService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
    open fun onMessageReceived(remoteMessage: RemoteMessage) {}
    open fun onNewToken(token: String) {}
}

class RemoteMessage(val data: Map<String, String>)

class FirebaseMessaging private constructor() {
    val token: Task<String>
        get() = registrationToken?.let { Task(it, null) } ?: Task(null, IOException("SERVICE_NOT_AVAILABLE"))

    companion object {
        /** The token the push server gave this device (null: the server can't be reached). */
        @JvmStatic var registrationToken: String? = null
        private val instance = FirebaseMessaging()
        @JvmStatic fun getInstance() = instance
    }
}
