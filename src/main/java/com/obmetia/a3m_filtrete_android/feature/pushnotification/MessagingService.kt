/*
 * Receives push data messages and token refreshes, and turns each data payload into a system
 * notification. The incoming data map is read into NotificationData; an alerts deep link bumps the
 * alerts badge, and the notification is shown only when a user is logged in. sendLocalNotification
 * uses the same display path but skips the login check. Display builds an intent for the main
 * screen that carries the deep link and device id, wraps it in a pending intent, makes sure the
 * channel exists on Android O and newer, and posts under one fixed id. Token refreshes go to the
 * injected presenter, which is disposed with the service.
 */
package com.obmetia.a3m_filtrete_android.feature.pushnotification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.job.RegistrationIntentServiceContract
import com.obmetia.a3m_filtrete_android.feature.alertsandtips.data.manager.AlertsManager
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.credentials.CredentialsManager
import com.obmetia.a3m_filtrete_android.feature.main.MainViewFactory
import com.obmetia.a3m_filtrete_android.shared.extensions.getColorCompat
import com.obmetia.lib.utils.extensions.log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Every pending intent built here uses this code, so with FLAG_UPDATE_CURRENT a newer
 * notification's extras overwrite those held by an older pending intent.
 */
private const val REQUEST_CODE = 0

private const val TAG = "[PUSH_NOTIFICATION]"

/**
 * Keys read from the push's data payload.
 */
private const val KEY_TITLE = "title"

private const val KEY_MESSAGE = "message"

private const val KEY_DEEP_LINK = "deep-link"

private const val KEY_DEVICE_ID = "deviceID"

private const val NOTIFICATION_3M_CHANNEL_ID = "3M"

/**
 * Fixed notification id, so each new notification replaces the one from this service that is still
 * on screen.
 */
private const val NOTIFICATION_GENERAL = 1

/**
 * Same string as the value of PushNotificationDeepLinkType.ALERT.
 */
private const val NOTIFICATION_ALERTS_DEEPLINK = "alerts-list"

class MessagingService : FirebaseMessagingService(), MessagingServiceContract {

    private val credentialsManager: CredentialsManager by inject()

    /**
     * The service itself is passed as a parameter when the presenter is resolved.
     */
    private val presenter: RegistrationIntentServiceContract.Presenter by inject { parametersOf(this) }

    private val alertsManager: AlertsManager by inject()

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        val data = remoteMessage.data

        log(data.toString(), TAG)

        // A key that is absent from the payload becomes an empty string, so an empty deep link
        // matches no destination.
        val notificationData = NotificationData(
            title = data[KEY_TITLE] ?: "",
            message = data[KEY_MESSAGE] ?: "",
            deepLink = data[KEY_DEEP_LINK] ?: "",
            deviceId = data[KEY_DEVICE_ID] ?: ""
        )

        // The badge is updated before the login check in sendNotification, so it changes even when
        // no notification is shown.
        if (notificationData.deepLink == NOTIFICATION_ALERTS_DEEPLINK) alertsManager.updateBadgeCount()

        notificationData.log(
            "DeviceId: ${notificationData.deviceId}, Message: ${notificationData.message}",
            TAG
        )

        sendNotification(this, notificationData)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        log("Refreshed token", TAG)
        presenter.registerToken(token)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter that was created for this service instance.
        presenter.dispose()
    }

    private fun sendNotification(context: Context, data: NotificationData) {
        if (credentialsManager.isUserLoggedIn) {
            showNotification(context, data)
        }
    }

    private fun showNotification(context: Context, data: NotificationData) {
        val notifyManager =
            context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        val intent = MainViewFactory().notificationIntent(
            context,
            data.deepLink,
            data.deviceId
        ).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        }

        val notification =
            notificationBuilder(context, intent, data.message, data.title)
                .build()

        // Channels exist only from Android O. On those versions a notification posted to a channel
        // that was never created is not shown, so the channel is created before notify. Creating
        // it again with the same id does not reset the importance of an existing channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                NOTIFICATION_3M_CHANNEL_ID,
                context.getString(R.string.app_name),
                NotificationManager.IMPORTANCE_HIGH
            )
            notifyManager.createNotificationChannel(notificationChannel)
        }

        notifyManager.notify(NOTIFICATION_GENERAL, notification)
    }

    private fun notificationBuilder(
        context: Context, intent: Intent, message: String, title: String
    ): NotificationCompat.Builder {

        // FLAG_ONE_SHOT means the pending intent can be sent only once; FLAG_UPDATE_CURRENT gives it this push's extras.
        val pendingIntent = PendingIntent.getActivity(
            context,
            REQUEST_CODE,
            intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
        )

        // The builder's sound takes effect only below Android O; on newer versions the channel
        // settings decide the sound.
        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        return NotificationCompat.Builder(context, NOTIFICATION_3M_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification_android_icon)
            .setColor(context.getColorCompat(R.color.default_blue))
            .setContentTitle(title)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setSound(soundUri)
            .setContentText(message)
            .setContentIntent(pendingIntent)
    }

    /**
     * Unlike pushes, this path skips the logged-in check and sends no deep link or device id.
     */
    override fun sendLocalNotification(context: Context, message: String, title: String) {
        showNotification(
            context = context,
            data = NotificationData(
                title = title,
                message = message
            )
        )
    }

    /**
     * The defaults let local notifications leave out routing data.
     */
    private data class NotificationData(
        val title: String,
        val message: String,
        val deepLink: String = "",
        val deviceId: String = ""
    )
}
