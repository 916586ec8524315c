/*
 * Queues a sensor data upload for one MAC address as background work, and runs it later. The
 * companion's enqueueWork first checks network availability, then puts the address into an Intent
 * extra under a fixed key and queues it under a fixed job id. onHandleWork then reads that extra
 * back and passes it to the injected SensorDataUploader. Both a missing network and a missing
 * extra end with only a logged error.
 */
package com.obmetia.a3m_filtrete_android.feature.datagathering

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import com.obmetia.a3m_filtrete_android.shared.extensions.isNetworkAvailable
import com.obmetia.lib.utils.extensions.logError
import com.obmetia.lib.utils.extensions.logTerribleError
import org.koin.android.ext.android.inject

class SensorDataUploadJobService : JobIntentService() {

    private val sensorDataUploader: SensorDataUploader by inject()

    override fun onHandleWork(intent: Intent) {
        // A null extras bundle or a missing key both give null here, which takes the error branch
        // and uploads nothing.
        val macAddress = intent.extras?.getString(SENSOR_KEY)
        macAddress?.let {
            sensorDataUploader.uploadSensorData(it)
        }?: run {
            logTerribleError("Unexpected extras")
        }
    }

    companion object {
        private const val JOB_ID = 1913
        private const val SENSOR_KEY = "sensor_key"

        fun enqueueWork(context: Context, macAddress: String) {
            if (context.isNetworkAvailable()) {
                val intent = Intent()
                        .apply {
                            putExtra(SENSOR_KEY, macAddress)
                        }
                // Every call uses the same JOB_ID, so all uploads are queued as work for one job
                // of this service.
                enqueueWork(
                        context,
                        SensorDataUploadJobService::class.java,
                        JOB_ID,
                        intent
                )
            } else {
                logError("Can't start sensor data upload without network connection")
            }
        }
    }
}
