// Stands in for Play services' geofencing: registered geofences are kept in memory with the PendingIntent that their transitions go to; a transition is an Intent carrying GeofencingEvent's extras.
package com.google.android.gms.location

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.google.android.gms.tasks.Task
import java.util.concurrent.ConcurrentHashMap

class Geofence private constructor(val requestId: String, val latitude: Double, val longitude: Double, val radius: Float,
                                   val expirationDuration: Long, val transitionTypes: Int) {
    class Builder {
        private var requestId = ""
        private var latitude = 0.0
        private var longitude = 0.0
        private var radius = 0f
        private var expirationDuration = NEVER_EXPIRE
        private var transitionTypes = 0

        fun setRequestId(requestId: String) = apply { this.requestId = requestId }
        fun setCircularRegion(latitude: Double, longitude: Double, radius: Float) = apply {
            this.latitude = latitude; this.longitude = longitude; this.radius = radius
        }
        fun setExpirationDuration(durationMillis: Long) = apply { expirationDuration = durationMillis }
        fun setTransitionTypes(transitionTypes: Int) = apply { this.transitionTypes = transitionTypes }
        /**
         * build() checks nothing here, so an unset id, region or transition types keeps the
         * defaults, while Play services' builder throws when the id, region, transition types or
         * expiration is missing.
         */
        fun build() = Geofence(requestId, latitude, longitude, radius, expirationDuration, transitionTypes)
    }

    companion object {
        const val NEVER_EXPIRE = -1L
        const val GEOFENCE_TRANSITION_ENTER = 1
        const val GEOFENCE_TRANSITION_EXIT = 2
    }
}

class GeofencingRequest private constructor(val geofences: List<Geofence>, val initialTrigger: Int) {
    class Builder {
        private val geofences = mutableListOf<Geofence>()
        private var initialTrigger = INITIAL_TRIGGER_ENTER or INITIAL_TRIGGER_DWELL

        fun setInitialTrigger(initialTrigger: Int) = apply { this.initialTrigger = initialTrigger }
        fun addGeofences(geofences: List<Geofence>) = apply { this.geofences += geofences }
        /**
         * An empty request builds here, while Play services' builder throws when no geofence has
         * been added.
         */
        fun build() = GeofencingRequest(geofences.toList(), initialTrigger)
    }

    companion object {
        const val INITIAL_TRIGGER_ENTER = 1
        const val INITIAL_TRIGGER_EXIT = 2
        const val INITIAL_TRIGGER_DWELL = 4
    }
}

class GeofencingClient internal constructor() {
    fun addGeofences(request: GeofencingRequest, pendingIntent: PendingIntent): Task<Void> {
        request.geofences.forEach { registered[it.requestId] = it to pendingIntent }
        return Task(null, null)
    }

    fun removeGeofences(requestIds: List<String>): Task<Void> {
        requestIds.forEach { registered.remove(it) }
        return Task(null, null)
    }

    companion object {
        /** The geofences registered on this device, by request id, with the PendingIntent their transitions go to. */
        @JvmStatic val registered = ConcurrentHashMap<String, Pair<Geofence, PendingIntent>>()
    }
}

class GeofencingEvent private constructor(val geofenceTransition: Int, val triggeringGeofences: List<Geofence>) {
    val hasError get() = geofenceTransition == -1

    companion object {
        const val EXTRA_TRANSITION = "com.google.android.location.intent.extra.transition"
        const val EXTRA_GEOFENCE_IDS = "com.google.android.location.intent.extra.geofence_list"

        @JvmStatic fun fromIntent(intent: Intent) = GeofencingEvent(
            intent.getIntExtra(EXTRA_TRANSITION, -1),
            intent.getStringArrayExtra(EXTRA_GEOFENCE_IDS).orEmpty().mapNotNull { GeofencingClient.registered[it]?.first }
        )
    }
}

