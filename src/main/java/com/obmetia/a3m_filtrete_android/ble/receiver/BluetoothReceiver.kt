/*
 * Reacts to the system's Bluetooth adapter state broadcasts by starting or stopping sensor data
 * collection. When the adapter reaches on, the collection service is restarted. When it reaches
 * off (or the state is unknown), the receiver marks collection ended for all sensors, cancels the
 * collection service and queues uploads of already gathered data. In both cases the on/off flag is
 * then rebroadcast locally to the app. An instance is created and registered only through the
 * companion's register call, and the database is supplied by Koin.
 */
package com.obmetia.a3m_filtrete_android.ble.receiver

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.obmetia.a3m_filtrete_android.data.database.SensorDatabase
import com.obmetia.a3m_filtrete_android.feature.datagathering.SensorCollectionStatusProvider
import com.obmetia.a3m_filtrete_android.feature.datagathering.SensorContentRepository
import com.obmetia.a3m_filtrete_android.feature.datagathering.SensorDataCollection
import com.obmetia.a3m_filtrete_android.feature.datagathering.SensorDataUploadJobService
import com.obmetia.a3m_filtrete_android.shared.constants.ACTION_BLUETOOTH_CHANGED
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_IS_BLUETOOTH_ON
import com.obmetia.a3m_filtrete_android.shared.extensions.isCorrectBroadcast
import com.obmetia.lib.utils.extensions.log
import com.obmetia.lib.utils.extensions.logTerribleError

import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * The same action feeds both the IntentFilter in register and the isCorrectBroadcast check, so the
 * receiver only accepts what it registered for.
 */
private const val ACTION = BluetoothAdapter.ACTION_STATE_CHANGED
private const val TAG = "[BSBR]" // Bluetooth State Broadcast Receiver

class BluetoothReceiver : BroadcastReceiver(), KoinComponent {

    /**
     * Resolved lazily by Koin on first access, which only happens on the off path inside
     * sendCollectedData.
     */
    private val sensorDatabase: SensorDatabase by inject()

    companion object {
        // Each call registers a new instance, so calling it twice leaves two receivers that each
        // handle every state change.
        fun register(context: Context) = context.registerReceiver(
            BluetoothReceiver(),
            IntentFilter(ACTION)
        )
    }

    override fun onReceive(context: Context, intent: Intent?) {
        log("onReceive", TAG)

        if (isCorrectBroadcast(context, intent, ACTION)) {
            val state = intent!!.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)

            // Intermediate TURNING_ON and TURNING_OFF states are skipped; the final state follows.
            if (state == BluetoothAdapter.STATE_TURNING_ON || state == BluetoothAdapter.STATE_TURNING_OFF) return

            // Any other state than STATE_ON counts as off, including the ERROR default used when
            // the extra is missing.
            val isBleTurnedOn = state == BluetoothAdapter.STATE_ON

            // On the off path, collection end is recorded for all sensors before the service is
            // cancelled, and uploads are queued last.
            if (isBleTurnedOn) {
                SensorDataCollection.restartService(context)
            } else {
                SensorCollectionStatusProvider.registerCollectingDataEndForAllSensors()
                SensorDataCollection.cancelService(context)
                sendCollectedData(context)
            }

            // Sent after collection has been restarted or stopped, so local listeners get the flag
            // only once that work has been triggered.
            val broadcastIntent = Intent(ACTION_BLUETOOTH_CHANGED)
            broadcastIntent.putExtra(EXTRA_IS_BLUETOOTH_ON, isBleTurnedOn)
            LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent)
        } else {
            // Any other broadcast is only logged; no collection or local broadcast happens.
            logTerribleError("This is not the broadcast we're looking for", TAG)
        }
    }

    /**
     * Sends the data already collected
     *
     * This should be used when Bluetooth is turned off
     */
    private fun sendCollectedData(context: Context) {
        val repository = SensorContentRepository()
        // blockingGet waits on the receiver's own thread until the database query returns the full
        // sensor list.
        val sensorList = sensorDatabase.fetchAllSensorData().blockingGet()
        // An empty sensor list queues nothing; a sensor whose repository size is 0 is skipped,
        // while a size of 3 queues one upload job for that MAC address.
        for (sensorData in sensorList) {
            // Checks if there is any data to be sent
            if (repository.size(sensorData.macAddress) > 0L) {
                // Sends the previous collected data
                SensorDataUploadJobService.enqueueWork(context, sensorData.macAddress)
            }
        }
    }
}
