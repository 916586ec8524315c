/*
 * After the device finishes booting, restarts periodic sensor data collection through
 * SensorDataCollection. Any intent that fails the isCorrectBroadcast check for
 * ACTION_BOOT_COMPLETED, including a null one, is logged as an error and ignored.
 */
package com.obmetia.a3m_filtrete_android.data.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.obmetia.a3m_filtrete_android.feature.datagathering.SensorDataCollection
import com.obmetia.a3m_filtrete_android.shared.extensions.isCorrectBroadcast
import com.obmetia.lib.utils.extensions.log
import com.obmetia.lib.utils.extensions.logTerribleError

private const val TAG = "[BCBR]"

class RebootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        log("onReceive", TAG)
        val correctAction = Intent.ACTION_BOOT_COMPLETED

        if (!isCorrectBroadcast(context, intent, correctAction)) {
            logTerribleError("This is not the broadcast we're looking for", TAG)
            return
        }
        SensorDataCollection.startPeriodicService(context)
    }
}
