/*
 * Turns an Azure Notifications push into a system notification. It reads message, title, screen
 * and device ID from the push bundle, drops the push unless a user is logged in, and otherwise
 * posts a notification whose tap opens PushNotificationHandlerActivity with a deep link to that
 * screen and device. The notification ID depends on the screen, so a newer push for the same
 * screen replaces the older one instead of stacking.
 */
package com.obmetia.a3m_filtrete_android.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.login.AuthenticationRepository
import com.obmetia.a3m_filtrete_android.main.PushNotificationHandlerActivity
import com.obmetia.a3m_filtrete_android.util.getColorCompat
import com.obmetia.a3m_filtrete_android.util.log
import com.microsoft.windowsazure.notifications.NotificationsHandler

class FiltreteNotificationHandler : NotificationsHandler() {

    companion object {
        /**
         * Every notification shares this request code, so matching pending intents are treated as
         * one.
         */
        private const val REQUEST_CODE = 0
        /**
         * Notification IDs: one per known deep-link screen, plus a general ID for the rest.
         */
        private const val NOTIFICATION_GENERAL = 1
        private const val NOTIFICATION_OUTDOOR = 2
        private const val NOTIFICATION_FILTER = 3
        private const val NOTIFICATION_OUTDOOR_SCREEN = "outdoor"
        private const val NOTIFICATION_FILTER_SCREEN = "filter"
        private const val NOTIFICATION_3M_CHANNEL_ID = "3M"
        private const val TAG = "[PUSH_NOTIFICATION]"
    }

    override fun onReceive(context: Context, bundle: Bundle) {
        // A missing key yields an empty string, so the calls below never get null.
        val message = bundle.getString("message", "")
        val title = bundle.getString("title", "")
        val screen = bundle.getString("screen", "")
        val deviceID = bundle.getString("deviceID", "")
        log("Screen: $screen, DeviceId: $deviceID, Message: $message", TAG)
        sendNotification(screen, deviceID, message, context, title)
    }

    private fun sendNotification(deepLinkScreen: String, deviceID: String, message: String,
                                 context: Context, title: String) {
        // Pushes that arrive while nobody is logged in are dropped, not stored for later.
        if (AuthenticationRepository.isUserLoggedIn()) {
            showNotification(deepLinkScreen, deviceID, message, context, title)
        }
    }

    private fun showNotification(deepLinkScreen: String, deviceID: String, message: String,
                                 context: Context, title: String) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val intent = PushNotificationHandlerActivity.deepLinkIntent(context, deepLinkScreen, deviceID)
        // CLEAR_TOP means that if the handler activity is already in the task, the activities
        // above it are cleared rather than a new copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val notificationBuilder = notificationBuilder(context, intent, message, title)
        val notification = notificationBuilder.build()
        // For example, screen "filter" gives ID 3 and replaces any shown filter notification,
        // while "" or an unknown screen gives 1.
        val notificationId: Int = when (deepLinkScreen) {
            NOTIFICATION_OUTDOOR_SCREEN -> NOTIFICATION_OUTDOOR
            NOTIFICATION_FILTER_SCREEN -> NOTIFICATION_FILTER
            else -> NOTIFICATION_GENERAL
        }
        // Android O and later need a channel before posting. This runs on every push, and
        // re-creating an existing channel keeps the importance the user set for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The user-visible name of the channel.
            val name = context.getString(R.string.app_name)
            val importance = NotificationManager.IMPORTANCE_HIGH
            // Create a notification channel
            val mChannel = NotificationChannel(NOTIFICATION_3M_CHANNEL_ID, name, importance)
            notificationManager.createNotificationChannel(mChannel)
        }
        notificationManager.notify(notificationId, notification)
    }

    private fun  notificationBuilder(context: Context, intent: Intent, message: String, title: String): NotificationCompat.Builder{
        // FLAG_UPDATE_CURRENT swaps the deep-link extras of a matching existing pending intent for
        // this intent's extras. FLAG_ONE_SHOT lets it be sent only once.
        val pendingIntent = PendingIntent.getActivity(context, REQUEST_CODE, intent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        // The channel ID must match the one created in showNotification. BigTextStyle shows long
        // messages in full when expanded, and the content text is the collapsed line.
        return NotificationCompat.Builder(context, NOTIFICATION_3M_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification_android_icon)
                .setColor(context.getColorCompat(R.color.default_blue))
                .setContentTitle(title)
                .setStyle(NotificationCompat.BigTextStyle().bigText(message))
                .setSound(defaultSoundUri)
                .setContentText(message)
                .setContentIntent(pendingIntent)
    }

}
