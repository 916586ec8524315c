/*
 * Runs one sensor data collection each time the periodic job fires on API 23 and above. onStartJob
 * stores the JobParameters so that jobFinished can later be called with them. That call comes
 * right away when the readiness check fails, or when the reader reports completion through
 * onCompleted.
 */
package com.obmetia.a3m_filtrete_android.moduleble

import android.app.job.JobParameters
import android.app.job.JobService
import com.obmetia.a3m_filtrete_android.model.Sensor
import com.obmetia.a3m_filtrete_android.moduleble.datagathering.SensorDataReader

/**
 * This implementation provide the entry  point connect to the SENSOR DEVICE and collect the state
 *
 * It is scheduled through JobScheduler on API 23+
 */
class SensorDataCollectionJobService : JobService(),
        DataReadListener {

    private var jobParameters: JobParameters? = null
    private val dataReader = SensorDataReader()
    private val sensorDataCollectionFacade = SensorDataCollectionFacade()

    override fun onStartJob(params: JobParameters?): Boolean {
        jobParameters = params
        connectToKnownDevice()
        // Returning true tells the system the work continues in the reader after this method
        // returns, keeping the job alive until jobFinished is called.
        return true
    }

    private fun connectToKnownDevice() {
        val sensors = SensorDataCollectionUtils.getSensors()
        if (shouldCollectData(sensors)) {
            dataReader.collectData(sensors, this, this.applicationContext)
        } else {
            jobFinished(jobParameters, false)
        }
    }

    private fun shouldCollectData(sensors: List<Sensor>): Boolean {
        return sensorDataCollectionFacade.isReadyToGetBleData(sensors, this)
    }

    override fun onCompleted(sensor: Sensor) {
        jobFinished(jobParameters, false)
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        dataReader.disconnect()
        // Returning true asks the system to reschedule this interrupted run.
        return true
    }
}
