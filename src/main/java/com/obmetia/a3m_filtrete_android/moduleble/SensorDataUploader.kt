/*
 * Uploads the samples collected for one sensor to an event hub endpoint, one request per pack of
 * samples, logs each result to analytics, and deletes the local samples once every pack has been
 * accepted. The companion's sendData sets the sensor's battery level, then starts
 * uploadSensorData. That method builds the packs from SensorContentRepository, turns each into a
 * PostEventHubMessagesRequest and posts it through a Retrofit client. The client's interceptor
 * adds a SAS token header, fetches a new token when the stored one is invalid, and refuses request
 * bodies over 256000 bytes. The retry counter for token refreshes is kept on the instance.
 */
package com.obmetia.a3m_filtrete_android.moduleble

import android.content.Context

import com.obmetia.a3m_filtrete_android.FiltreteApplication
import com.obmetia.a3m_filtrete_android.analytic.MixpanelManager
import com.obmetia.a3m_filtrete_android.core.api.UploadSensorDataAPI
import com.obmetia.a3m_filtrete_android.core.repository.TokenRepository
import com.obmetia.a3m_filtrete_android.core.services.ApiBaseService
import com.obmetia.a3m_filtrete_android.model.Sensor
import com.obmetia.a3m_filtrete_android.model.api.PostEventHubMessagesRequest
import com.obmetia.a3m_filtrete_android.util.log

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.sql.Timestamp
import java.util.Date

import okhttp3.OkHttpClient

class SensorDataUploader(val context: Context) : ApiBaseService() {

    private val mixPanelManager: MixpanelManager = (context.applicationContext as FiltreteApplication).mixPanelManager

    private val tokenRepository = TokenRepository.create(context.applicationContext)
    /**
     * Counts down on each refresh that returns no body and is reset to 3 on a good one, so
     * refreshToken makes at most four calls in a row.
     */
    private var sasTokenRetries: Int = 3
    private val sensorContentRepository: SensorContentRepository = SensorContentRepository()
    private var uploadSensorDataSAS: UploadSensorDataAPI

    data class MixPanelData(val duration: Long, val dataCount: Int)

    init {
        /**
         * The API is built on the SAS client, so every call through uploadSensorDataSAS passes the
         * token and size interceptor.
         */
        uploadSensorDataSAS = retrofitBuilder
            .client(createHttpClientSAS())
            .baseUrl(EVENT_HUB_ENDPOINT)
            .build().create(UploadSensorDataAPI::class.java)
    }

    private fun uploadSensorData(sensor: Sensor) {
        // Epoch milliseconds at the start of the whole upload, used only by the error callback to
        // report the total elapsed time.
        val generalDuration = Date().time
        val generalDataCount = sensorContentRepository.size(sensor.macAddress)
        val packList: List<List<SensorDataToSend>> = createPackOfDataToSend(sensor.macAddress)
        // Set to false by any response that is not successful and read in the completion callback.
        // In RxJava, onError and onComplete never both run, so after a stream error nothing is
        // deleted and the analytics are not flushed.
        var success = true
        Observable.fromIterable(packList)
            .flatMap { listSensorData ->
                PostEventHubMessagesRequest.from(
                    sensor,
                    listSensorData,
                    HUB_VERSION
                )
            }
            .flatMap { postEvent ->
                val data = MixPanelData(
                    duration = Date().time,
                    dataCount = postEvent.sensorData.data.size
                )

                // The start time and sample count are built just before the post and paired with
                // its response, so the subscriber can report a duration and count for each
                // request.
                uploadSensorDataSAS.postEventHubMessages(postEvent)
                    .map { Pair(data, it) }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(
                { pairValue ->
                    pairValue.first.let {
                        mixPanelManager.eventSensorDataSent(
                            pairValue.second.code().toString(),
                            Date().differenceInSeconds(it.duration ).toString(),
                            pairValue.first.dataCount.toString(),
                            sensor.deviceId
                        )
                    }
                    // An HTTP error response arrives here as a normal item rather than as a stream
                    // error, so this flag is the only record of it.
                    if (!pairValue.second.isSuccessful) success = false
                },
                { err ->
                    err.printStackTrace()
                    mixPanelManager.eventSensorDataSent(
                        UNSUCCESSFUL_UPLOAD,
                        Date().differenceInSeconds(generalDuration ).toString(),
                        generalDataCount.toString(),
                        sensor.deviceId
                    )
                },
                {
                    // Deletion happens only if all packs succeeded. One failed pack keeps every
                    // sample, including those already accepted, so they are all sent again next
                    // time.
                    if (success) {
                        val listOfDatesToDelete = listOfDatesToDelete(packList)
                        sensorContentRepository.deleteSensorSampleByDateList(sensor.macAddress, listOfDatesToDelete)
                    }
                    mixPanelManager.flush()
                }
            )
    }

    /**
     * Flattens the sample timestamps of all packs, in order. For example, packs of 3650 and 10
     * samples give 3660 timestamps.
     */
    private fun listOfDatesToDelete(packData: List<List<SensorDataToSend>>): List<String> {
        val datesToDelete: MutableList<String> = mutableListOf()
        packData.forEach { list ->
            list.forEach {
                datesToDelete.add(it.sensorDataTs)
            }
        }
        return datesToDelete
    }

    // Splits the collected samples into packs of at most SAS_REQUEST_SIZE_LIMIT entries, one request each.
    private fun createPackOfDataToSend(macAddress: String): List<List<SensorDataToSend>> {

        val collectedContent = sensorContentRepository.getCollectedContent(macAddress)

        val listOfDataList: MutableList<List<SensorDataToSend>> = mutableListOf()
        var dataList: MutableList<SensorDataToSend> = mutableListOf()
        // With 7301 samples this gives packs of 3650, 3650 and 1. The check runs after each add,
        // so a full pack is closed at once.
        collectedContent.forEach() {
            dataList.add(it)
            if (dataList.size >= SAS_REQUEST_SIZE_LIMIT) {
                listOfDataList.add(dataList)
                dataList = mutableListOf()
            }
        }
        // The trailing pack is added only when it holds samples, so no empty request is posted.
        if (dataList.isNotEmpty()) {
            listOfDataList.add(dataList)
        }
        return listOfDataList
    }

    private fun createHttpClientSAS(): OkHttpClient {

        // This interceptor runs on the thread of every request. Any token refresh is a blocking
        // call made inside it.
        return okHttpClient.addInterceptor { chain ->
            val original = chain.request()
            val eventHubSASToken: String
            if (tokenRepository.isSASTokenValid()) {
                eventHubSASToken = tokenRepository.getHubSASToken()!!.eventHubSASToken
                log(
                    "Token is still valid, it does not need to refresh", TAG
                )
            } else {
                log(
                    "Token need to be refreshed, requesting a new one", TAG
                )
                // When the retries run out, refreshToken's fallback value is sent as the header.
                eventHubSASToken = refreshToken()
            }
            val request = original.newBuilder()
                .header(HEADER_USER_TOKEN, eventHubSASToken)
                .build()

            val requestBody = request.body()

            requestBody?.let {
                it.log(
                    "request size: ${requestBody.contentLength()}", TAG
                )

                // This is a byte limit on the encoded body, separate from the per-pack sample
                // count. An oversized request is never sent.
                if (requestBody.contentLength() > 256000) {
                    throw SizeLimitException(
                        requestBody.contentLength(), "Limit was reached. (${requestBody.contentLength()}B)"
                    )
                }
            }

            chain.proceed(request)
        }.build()
    }

    private fun refreshToken(): String {
        val response = initService(UploadSensorDataAPI::class.java)
            .getEventHubSASToken()
            .execute()
            .body()

        response?.let {
            tokenRepository.putHubSASToken(it)
            log(
                "The new HubSASToken available to be used until ${Date(Timestamp(response.expires_at * 1000).time)}", TAG
            )
            sasTokenRetries = 3
            return response.eventHubSASToken
        } ?: run {
            // Recursion with the counter starting at 3 makes up to three more attempts before the
            // method gives up.
            if (sasTokenRetries > 0) {
                sasTokenRetries--
                log(
                    "Error on retrying token, There will be more $sasTokenRetries attempt", TAG
                )
                return refreshToken()
            } else {
                log(
                    "Error on retrying token, There is no more attempt", TAG
                )
                return ""
            }
        }
    }

    private fun log(msg: String) {
        this.log(msg, TAG)

    }

    companion object {

        private const val TAG = "SDU"
        /**
         * Maximum number of samples per pack, not a byte size.
         */
        private const val SAS_REQUEST_SIZE_LIMIT = 3650
        private const val EVENT_HUB_ENDPOINT =
            "https://sensor-hub.example/event-hub/"
        private const val HUB_VERSION = "1.0"
        private const val UNSUCCESSFUL_UPLOAD = "-400"

        /**
         * The battery level is read from SensorBatteryRepository before the upload, so each
         * request built from the sensor carries the current value.
         */
        fun sendData(context: Context, sensor: Sensor) {
            sensor.batteryLevel = SensorBatteryRepository.getBatteryLevelByMacAddress(sensor.macAddress)
            SensorDataUploader(context)
                .uploadSensorData(sensor)
        }
    }
}
