package com.obmetia.a3m_filtrete_android.geofence

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives the geofence transitions that GeofenceFacade registers and hands them to
 * GeofenceTransitionIntentService, since onReceive must return quickly.
 */
class GeofenceTransitionBroadcast : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        GeofenceTransitionIntentService.enqueueNewTransition(context, intent)
    }

    companion object {
        fun intent(context: Context) = Intent(context, GeofenceTransitionBroadcast::class.java)
    }
}
