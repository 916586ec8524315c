/*
 * Relays sensor data collection status inside the app. The companion's sendBroadcast posts an
 * intent carrying a sensor id and a status code. A registered instance decodes that intent and
 * calls the matching SensorStatusListener method. register must run before broadcasts are
 * expected, and unregister must run afterwards on the same context. Because the listener is
 * optional, an instance without one receives broadcasts and does nothing with them.
 */
package com.obmetia.a3m_filtrete_android.data.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.obmetia.a3m_filtrete_android.data.receiver.listener.SensorStatusListener
import com.obmetia.a3m_filtrete_android.shared.extensions.isCorrectBroadcast

class SensorDataChangedBroadcastReceiver(private val statusListener: SensorStatusListener? = null) : BroadcastReceiver() {

    fun register(context: Context) {
        val filter = IntentFilter()
        filter.addAction(SENSOR_DATA_CHANGED_INTENT_FILTER_ACTION)
        // On API 33 and later the receiver is registered as not exported, so only this app can
        // deliver to it; older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(this, filter)
        }
    }

    fun unregister(context: Context) {
        // Android throws if this receiver is not currently registered, so calls must pair with
        // register.
        context.unregisterReceiver(this)
    }

    override fun onReceive(context: Context, intent: Intent?) {
        val correctAction = SENSOR_DATA_CHANGED_INTENT_FILTER_ACTION

        if (!isCorrectBroadcast(context, intent, correctAction)) {
            return
        }

        // A missing status extra becomes -1 and falls to the generic callback; an intent with no
        // sensor id is dropped entirely.
        intent?.let { intentData ->
            val collectionStatus = intentData.getIntExtra(
                SENSOR_DATA_CHANGED_STATUS_KEY,
                -1
            )

            val sensorId = intentData.getStringExtra(SENSOR_DATA_SENSOR_ID_KEY)
                ?: return@let

            // For example, status 2 calls onSensorDataUploaded(id), while 0 or -1 calls
            // onSensorCollectionDataUpdated with no id.
            when (collectionStatus) {
                SENSOR_DATA_CHANGED_STATUS_UPDATING_DATA -> statusListener?.onDataGatheringStarted(sensorId)
                SENSOR_DATA_CONNECTION_TIME_OUT_STATUS -> statusListener?.onSensorConnectionTimeOut(
                    sensorId
                )
                SENSOR_DATA_CHANGED_STATUS_DATA_SEARCHING -> statusListener?.onSensorSearchStarted(
                    sensorId
                )
                SENSOR_DATA_CHANGED_STATUS_DATA_UPLOADED -> statusListener?.onSensorDataUploaded(
                    sensorId
                )
                else -> statusListener?.onSensorCollectionDataUpdated()
            }
        }
    }

    companion object {
        const val SENSOR_DATA_SENSOR_ID_KEY = "sensorID"
        const val SENSOR_DATA_CHANGED_INTENT_FILTER_ACTION =
            "3m_filtrete.sensordatacollection.STATUS"
        const val SENSOR_DATA_CHANGED_STATUS_KEY = "sensorDataCollection"
        /**
         * Senders must pass one of these codes for a sensor-specific callback; any other value
         * takes the generic branch.
         */
        const val SENSOR_DATA_CHANGED_STATUS_UPDATING_DATA = 1
        const val SENSOR_DATA_CHANGED_STATUS_DATA_UPLOADED = 2
        const val SENSOR_DATA_CHANGED_STATUS_DATA_SEARCHING = 3
        const val SENSOR_DATA_CONNECTION_TIME_OUT_STATUS = 4

        fun sendBroadcast(
            context: Context,
            sensorId: String,
            status: Int
        ) {
            val intent = Intent(SENSOR_DATA_CHANGED_INTENT_FILTER_ACTION)
            // Limiting the intent to this package means only this app's receivers get it, which
            // matches the not-exported registration.
            intent.setPackage(context.packageName)
            intent.putExtra(SENSOR_DATA_CHANGED_STATUS_KEY, status)
            intent.putExtra(SENSOR_DATA_SENSOR_ID_KEY, sensorId)
            context.sendBroadcast(intent)
        }
    }
}
