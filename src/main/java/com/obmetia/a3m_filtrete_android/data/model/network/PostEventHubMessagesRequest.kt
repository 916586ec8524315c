/*
 * Builds an outgoing request body from a stored sensor and its queued samples. The companion's
 * from() records the moment it runs as the battery timestamp and takes the filter id and battery
 * level from the sensor. It converts each sample's timestamp string to epoch seconds and stores it
 * with that sample's temperature and pressure as one row of SASSensorData. SerializedName renames
 * filterId and batteryLifeTs to filterID and batteryLifeTS in the JSON.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

import com.obmetia.a3m_filtrete_android.data.database.SensorData
import com.obmetia.a3m_filtrete_android.feature.datagathering.data.model.SensorDataToSend
import com.obmetia.lib.utils.extensions.toDate
import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

data class PostEventHubMessagesRequest(
    val version: String,
    @SerializedName("filterID")
    val filterId: String,
    val batteryLife: Double,
    @SerializedName("batteryLifeTS")
    val batteryLifeTs: String,
    val sensorData: SASSensorData
)  {
    companion object {
        fun from(sensor: SensorData, sensorSampleDataList: List<SensorDataToSend>, version: String): PostEventHubMessagesRequest {
            // Uses the same pattern that parses the sample timestamps, so 'Z' writes a numeric
            // offset such as +0000.
            val currentTime = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(Date())
            // Each sample becomes [epochSeconds, temperature, pressure], or an empty list if its timestamp can't be parsed
            val sensorDataToWrite = SASSensorData(
                data = sensorSampleDataList.map{ metricsValuesToSend ->
                    val sensorDataDate = metricsValuesToSend.sensorDataTs.toDate(format = "yyyy-MM-dd'T'HH:mm:ssZ")
                    // TimeUnit truncates rather than rounds, so a date of 1500 ms gives 1 second
                    // in the row.
                    sensorDataDate?.let{
                        listOf(
                        TimeUnit.MILLISECONDS.toSeconds(it.time).toInt(),
                            metricsValuesToSend.temperature,
                            metricsValuesToSend.pressure
                        )
                    }?: emptyList()
                }
            )
          // The battery level is widened to Double, and the timestamp comes from the device clock
          // rather than from the sensor.
          return PostEventHubMessagesRequest(
              version = version,
              filterId = sensor.id,
              batteryLife = sensor.batteryLevel.toDouble(),
              batteryLifeTs = currentTime,
              sensorData = sensorDataToWrite

          )
        }
    }




}
