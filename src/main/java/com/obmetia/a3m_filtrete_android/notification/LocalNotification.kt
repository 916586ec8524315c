/*
 * Posts simple local notifications with a title and text on one channel with id "3M", but only
 * when the build type equals GEOFENCE_BUILD; in any other build notify does nothing. Callers pass
 * one of the companion ids, and on Android O and later the channel is registered just before each
 * post.
 */
package com.obmetia.a3m_filtrete_android.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat

import com.obmetia.a3m_filtrete_android.BuildConfig
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.core.GEOFENCE_BUILD

class LocalNotification(val context: Context) {

    companion object {

        /**
         * Ids passed to notify as notifyId; posting again with the same id replaces the earlier
         * notification with that id instead of adding a second one.
         */
        val SENSOR_CONNECTED_NOTIFICATION = 1
        val SENSOR_DISCONNECTED_NOTIFICATION = 2
        val SENSOR_HEART_BEAT_NOTIFICATION = 3
        val SENSOR_UPLOAD_DATA_NOTIFICATION = 4
        val GEOFENCE_ENTER_NOTIFICATION = 5
        val GEOFENCE_EXIT_NOTIFICATION = 6
        val SENSOR_INCONSISTENCY_NOTIFICATION = 7
        val SENSOR_STILL_CONNECTED_NOTIFICATION = 8
        val SENSOR_ISNT_CONNECTED_NOTIFICATION = 9
    }

    private val CHANNEL_ID = "3M"

    var notificationManager: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private fun createNotification(title: String, content: String): NotificationCompat.Builder? {

        return NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(title)
                .setContentText(content)
    }

    fun notify(notifyId: Int, title: String, content: String) {

        // Local notifications are only shown in the geofence build
        if (BuildConfig.BUILD_TYPE == GEOFENCE_BUILD) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val importance = NotificationManager.IMPORTANCE_HIGH
                // Android O and later drop notifications whose channel does not exist, so the
                // channel is created before posting; registering an existing id again is accepted
                // by the platform.
                notificationManager.createNotificationChannel(NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), importance))
            }

            val notification = createNotification(title, content)
            notificationManager.notify(notifyId, notification?.build())
        }
    }

}
