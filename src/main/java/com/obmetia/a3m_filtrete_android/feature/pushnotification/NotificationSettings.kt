package com.obmetia.a3m_filtrete_android.feature.pushnotification

/**
 * Azure notification hub name and listen-access connection string, kept as compile-time constants.
 */
object NotificationSettings {
    /**
     * Azure notification hub name.
     */
    const val HUB_NAME = "YOUR_NOTIFICATION_HUB_NAME"

    /**
     * Azure notification hub connection string.
     */
    const val HUB_LISTEN_CONNECTION_STRING = "Endpoint=sb://notificationhub.example/;SharedAccessKeyName=DefaultListenSharedAccessSignature;SharedAccessKey=YOUR_SHARED_ACCESS_KEY"
}
