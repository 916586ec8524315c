/*
 * Handles geofence transition intents as JobIntentService work, off the main thread.
 * enqueueNewTransition hands an intent to this service. onHandleWork then reads it as a
 * GeofencingEvent, logs the transition code and posts a local notification. An enter transition
 * also starts the sensor data collection service. An exit transition only notifies and logs.
 */
package com.obmetia.a3m_filtrete_android.geofence

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService

import com.obmetia.a3m_filtrete_android.core.JOB_ID_GEOFENCE
import com.obmetia.a3m_filtrete_android.moduleble.SensorDataCollectionFacade
import com.obmetia.a3m_filtrete_android.notification.LocalNotification
import com.obmetia.a3m_filtrete_android.util.log
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent

import java.util.Date

class GeofenceTransitionIntentService : JobIntentService() {

    companion object {
        /**
         * Convenience method for enqueuing work in to this service.
         */
        fun enqueueNewTransition(context: Context, geofenceIntent: Intent) {
            // enqueueWork needs each job ID to map to a single service class, so JOB_ID_GEOFENCE
            // must stay tied to this service.
            enqueueWork(
                context,
                GeofenceTransitionIntentService::class.java,
                JOB_ID_GEOFENCE,
                geofenceIntent
            )
        }
    }

    override fun onHandleWork(intent: Intent) {
        val geofencingEvent = GeofencingEvent.fromIntent(intent)
        val geofenceTransition = geofencingEvent.geofenceTransition

        log("onHandleWork: new geofenceTransition $geofenceTransition", GeofenceFacade.GEOFENCE_TAG)

        val notification = LocalNotification(this)

        // Any transition code other than enter or exit, such as dwell, gets no action beyond the
        // log above.
        when (geofenceTransition) {
            Geofence.GEOFENCE_TRANSITION_ENTER -> {
                notification.notify(
                    LocalNotification.GEOFENCE_ENTER_NOTIFICATION,
                    "Enter Transition: $geofenceTransition",
                    "Transition: ${Date()}"
                )

                log("GEOFENCE_TRANSITION_ENTER ($geofenceTransition) at ${Date()}", GeofenceFacade.GEOFENCE_TAG)

                // Data collection is started only on entry, through a new
                // SensorDataCollectionFacade built for each event.
                SensorDataCollectionFacade().startCollectDataService(this)
            }
            Geofence.GEOFENCE_TRANSITION_EXIT -> {
                notification.notify(
                    LocalNotification.GEOFENCE_EXIT_NOTIFICATION,
                    "Exit Transition: $geofenceTransition",
                    "Transition: ${Date()}"
                )

                log("GEOFENCE_TRANSITION_EXIT ($geofenceTransition) at ${Date()}", GeofenceFacade.GEOFENCE_TAG)
            }
        }

    }

}
