/*
 * Runs one sensor data collection when the repeating alarm starts it on devices without
 * JobScheduler support. It repeats the facade's readiness check with the current sensor list and,
 * if that passes, hands the sensors to a SensorDataReader with itself as listener. It stops itself
 * right away when nothing should be collected, or later when the reader reports completion.
 * onDestroy disconnects the reader.
 */
package com.obmetia.a3m_filtrete_android.moduleble

import android.app.Service
import android.content.Intent
import com.obmetia.a3m_filtrete_android.model.Sensor
import com.obmetia.a3m_filtrete_android.moduleble.datagathering.SensorDataReader

/**
 * ALARM MANAGER IS FALLBACK FOR THOSE DEVICES WHICH DON'T USE JOB SCHEDULER (API < 23)
 */
class SensorDataCollectionAlarmService : Service(),
        DataReadListener {

    private val dataReader = SensorDataReader()

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        connectToKnownDevice()
        // START_STICKY lets the system restart the service after it is killed, which runs
        // connectToKnownDevice again.
        return START_STICKY
    }

    private fun connectToKnownDevice() {
        val sensors = SensorDataCollectionUtils.getSensors()
        if (shouldCollectData(sensors)) {
            dataReader.collectData(sensors, this, this.applicationContext)
        } else {
            stopSelf()
        }
    }

    private fun shouldCollectData(sensors: List<Sensor>): Boolean {
        return SensorDataCollectionFacade().isReadyToGetBleData(sensors, this)
    }

    override fun onDestroy() {
        dataReader.disconnect()
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): Nothing? = null

    override fun onCompleted(sensor: Sensor) {
        stopSelf()
    }
}
