/*
 * Converts a sensor's device id and battery level, plus a list of buffered samples, into one
 * upload request. Each sample's timestamp string becomes unix seconds, and the finished request is
 * emitted through an Observable.
 */
package com.obmetia.a3m_filtrete_android.model.api

import com.obmetia.a3m_filtrete_android.model.Sensor
import com.obmetia.a3m_filtrete_android.moduleble.SensorDataToSend
import com.obmetia.a3m_filtrete_android.util.toDate
import com.obmetia.a3m_filtrete_android.addfilter.API_FORMAT_TIME
import com.google.gson.annotations.SerializedName

import io.reactivex.Observable

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class PostEventHubMessagesRequest(val version: String,
							 @SerializedName("filterID") val filterId: String,
							 val batteryLife: Double,
							 @SerializedName("batteryLifeTS") val batteryLifeTs: String,
							 val sensorData: SASSensorData) {


	companion object {
		fun from(sensor: Sensor, sensorSampleDataList: List<SensorDataToSend>, version: String): Observable<PostEventHubMessagesRequest> {
			// This stamps the time the request is built, not when the battery was read; Locale.US
			// keeps the formatted text the same whatever the device locale is.
			val batteryLifeTs = SimpleDateFormat(API_FORMAT_TIME, Locale.US).format(Date())
			val data = sensorSampleDataList.map {
				// Each sample becomes [unix seconds, temperature, pressure]
				val millis = it.sensorDataTs.toDate(API_FORMAT_TIME).time
				// Integer division drops the milliseconds, so 1500 ms becomes 1; the row order
				// must match the default channels in SASSensorData.
				listOf((millis / 1000).toInt(), it.temperature, it.pressure)
			}

			// Observable.just emits this single request and then completes, so callers can chain
			// it into an Rx pipeline.
			return Observable.just(PostEventHubMessagesRequest(
					version,
					sensor.deviceId,
					sensor.batteryLevel.toDouble(),
					batteryLifeTs,
					SASSensorData(data = data)
			))
		}
	}
}
