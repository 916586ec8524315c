/*
 * Handles the boot-completed broadcast by checking the intent and then queueing
 * GeofenceRebootService work.
 */
package com.obmetia.a3m_filtrete_android.bluetooth

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.obmetia.a3m_filtrete_android.geofence.GeofenceRebootService
import com.obmetia.a3m_filtrete_android.util.isCorrectBroadcast
import com.obmetia.a3m_filtrete_android.util.log
import com.obmetia.a3m_filtrete_android.util.logTerribleFailure

class RebootReceiver : BroadcastReceiver() {

    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    override fun onReceive(context: Context, intent: Intent?) {
        log("onReceive", TAG)

        // The helper gets the context, the intent (which may be null) and ACTION_BOOT_COMPLETED as
        // the expected action. A false result stops processing.
        val isCorrectBroadcast = isCorrectBroadcast(
            context,
            intent,
            Intent.ACTION_BOOT_COMPLETED
        )

        if (!isCorrectBroadcast) {
            logTerribleFailure("This is not the broadcast we're looking for", TAG)
            return
        }

        // Reached only after the check passes, and the receiver does nothing else itself.
        GeofenceRebootService.enqueueWork(context)
    }

    companion object {
        private const val TAG = "[BCBR]"
    }
}
