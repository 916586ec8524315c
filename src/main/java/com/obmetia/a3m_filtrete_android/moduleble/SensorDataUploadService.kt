/*
 * Uploads a sensor's collected data on a background thread through JobIntentService. enqueueWork
 * packs the Sensor as a parcelable extra under SENSOR_KEY and queues it under the fixed JOB_ID.
 * onHandleWork reads the Sensor back and passes it to SensorDataUploader.sendData.
 */
package com.obmetia.a3m_filtrete_android.moduleble

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import com.obmetia.a3m_filtrete_android.model.Sensor

class SensorDataUploadService : JobIntentService() {

    override fun onHandleWork(intent: Intent) {
        val sensor = intent.extras.getParcelable<Sensor>(SENSOR_KEY)
        SensorDataUploader.sendData(this, sensor)
    }

    companion object {

        private const val JOB_ID = 1913
        private const val SENSOR_KEY = "sensor_key"

        fun enqueueWork(context: Context, sensor: Sensor) {
            val intent = Intent()
            intent.putExtra(SENSOR_KEY, sensor)
            enqueueWork(context, SensorDataUploadService::class.java, JOB_ID, intent)
        }
    }
}
