// Stands in for Azure Notification Hubs' notifications library (not served): it keeps the handler class that pushes go to; a handler gets a push as a Bundle in onReceive.
package com.microsoft.windowsazure.notifications

import android.content.Context
import android.os.Bundle

abstract class NotificationsHandler {
    open fun onReceive(context: Context, bundle: Bundle) {}
    open fun onRegistered(context: Context, gcmRegistrationId: String) {}
    open fun onUnregistered(context: Context, gcmRegistrationId: String) {}
}

object NotificationsManager {
    /** The sender id and handler class that pushes go to (null until the app sets them). */
    @JvmStatic var senderId: String? = null
        private set
    @JvmStatic var handlerClass: Class<out NotificationsHandler>? = null
        private set

    @JvmStatic fun handleNotifications(context: Context, senderId: String, notificationsHandlerClass: Class<out NotificationsHandler>) {
        this.senderId = senderId
        handlerClass = notificationsHandlerClass
    }
}
