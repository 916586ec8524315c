/*
 * Constants naming the notification hub, its listen connection string and the push sender ID,
 * which RegistrationIntentService uses.
 */
package com.obmetia.a3m_filtrete_android.push

class NotificationSettings {

    companion object {
        const val HUB_NAME = "YOUR_HUB_NAME"
        const val HUB_LISTEN_CONNECTION_STRING = "Endpoint=sb://notification-hub.example/;SharedAccessKeyName=DefaultListenSharedAccessSignature;SharedAccessKey=YOUR_SHARED_ACCESS_KEY"
        const val SENDER_ID = "YOUR_SENDER_ID"
    }
}
