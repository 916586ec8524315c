// Stands in for Azure Notification Hubs: registrations are kept in memory, each given its own id as the hub would.
package com.microsoft.windowsazure.messaging

import android.content.Context
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class NotificationHub(val notificationHubPath: String, connectionString: String, context: Context) {
    fun register(pnsHandle: String, vararg tags: String) =
        Registration(UUID.randomUUID().toString(), pnsHandle, tags.toList()).also { registrations += it }

    companion object {
        @JvmStatic val registrations = CopyOnWriteArrayList<Registration>()
    }
}

class Registration internal constructor(val registrationId: String, val pnsHandle: String, val tags: List<String>)
