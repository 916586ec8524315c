/*
 * Rebuilds geofences from the local store in the background. enqueueWork schedules the job under
 * JOB_ID_GEOFENCE_REBOOT with an empty Intent. onHandleWork then re-registers every saved geofence
 * through GeofenceFacade, since Android drops registered geofences when the device reboots.
 */
package com.obmetia.a3m_filtrete_android.geofence

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService

import com.obmetia.a3m_filtrete_android.core.JOB_ID_GEOFENCE_REBOOT
import com.obmetia.a3m_filtrete_android.util.log

class GeofenceRebootService : JobIntentService() {

    companion object {
        fun enqueueWork(context: Context) = enqueueWork(context, GeofenceRebootService::class.java, JOB_ID_GEOFENCE_REBOOT, Intent())
    }

    override fun onHandleWork(intent: Intent) {

        log("onHandleWork was called, trying to recreate all geofences", GeofenceFacade.GEOFENCE_TAG)

        GeofenceFacade.recreateAllKnownGeofences(this)
    }

}
