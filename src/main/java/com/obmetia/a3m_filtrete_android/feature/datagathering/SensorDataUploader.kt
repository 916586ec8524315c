/*
 * Uploads the samples stored for one sensor to an event hub, then deletes the sent samples and
 * broadcasts that the upload finished. uploadSensorData loads the sensor record and returns early
 * when no samples are stored. Otherwise it splits the samples into packs, posts each pack
 * synchronously and passes the result to finishDataUploadProcess; a thrown exception goes to
 * uploadProcessError instead. The class is also the hub client's token source. loadToken reuses a
 * stored SAS token while it is valid, or fetches a new one with a bounded number of retries
 * tracked in shared instance state.
 */
package com.obmetia.a3m_filtrete_android.feature.datagathering

import android.content.Context
import com.obmetia.a3m_filtrete_android.analytic.SensorDataCollectionInfoAnalyticsTracker
import com.obmetia.a3m_filtrete_android.data.database.SensorData
import com.obmetia.a3m_filtrete_android.data.database.SensorDatabaseImpl
import com.obmetia.a3m_filtrete_android.data.model.network.PostEventHubMessagesRequest
import com.obmetia.a3m_filtrete_android.data.preferences.TokenPreferences
import com.obmetia.a3m_filtrete_android.data.receiver.SensorDataChangedBroadcastReceiver
import com.obmetia.a3m_filtrete_android.feature.datagathering.data.model.SensorDataToSend
import com.obmetia.a3m_filtrete_android.feature.remotetroubleshooting.trigger.RemoteTroubleshootingTrigger
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.obmetia.lib.utils.extensions.log
import com.obmetia.lib.utils.extensions.logError
import com.obmetia.lib.utils.extensions.toDateTimeZoneGMT
import com.google.firebase.crashlytics.FirebaseCrashlytics
import retrofit2.Response
import java.net.SocketException
import java.net.SocketTimeoutException
import java.util.Date
import java.util.concurrent.TimeUnit

private const val REFRESH_SAS_TOKEN_RETRIES = 3
/**
 * Maximum number of samples in one pack, and each pack is posted as a single request.
 */
private const val SAS_REQUEST_SIZE_LIMIT = 3650
private const val TAG = "SDU"
private const val HUB_VERSION = "1.0"
private const val UTC_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"
/**
 * Strings recorded as the HTTP status code when the upload throws instead of returning a response.
 */
private const val UPLOAD_TIMEOUT = "408"
private const val UNSUCCESSFUL_UPLOAD = "-400"

class SensorDataUploader(
    val context: Context,
    private val eventHubService: EventHubService,
    private val remoteTroubleshootingTrigger: RemoteTroubleshootingTrigger,
    private val analyticsTrigger: AnalyticsTrigger,
    private val sensorDataCollectionAnalyticTracker : SensorDataCollectionInfoAnalyticsTracker
): AzureHubClient.OnTokenLoadRequested {
    /**
     * The client is built with this instance as its OnTokenLoadRequested, so its requests call
     * back into loadToken.
     */
    private val azureHubClient = AzureHubClient(this).createAzureHubClient()
    private val tokenRepository = TokenPreferences.create(context.applicationContext)
    /**
     * Retries left for fetching a token. A successful fetch resets it to full, but after it runs
     * out it stays at 0 until a later fetch succeeds.
     */
    private var refreshTokenCounter = REFRESH_SAS_TOKEN_RETRIES
    private val sensorContentRepository = SensorContentRepository()
    private val sensorDatabase = SensorDatabaseImpl()

    fun uploadSensorData(macAddress: String) {
        log("****** Uploading Sensor DATA", TAG)
        val sensor = try {
            // blockingGet blocks the calling thread until the database answers. An error here ends
            // the upload with only a log, with no status update or broadcast.
            sensorDatabase.fetchSensorDataByMacAddress(macAddress).blockingGet()
        } catch (exc: Exception) {
            logError(exc)
            return
        }

        if (!hasDataToSend(sensor)) {
            return
        }

        val listOfListOfData = createPackOfDataToSend(sensor.macAddress)

        // The result is false if any pack got a non-success response; only a thrown exception goes
        // to the error path.
        val succeedUpload = try {
            uploadDataPackage(sensor, listOfListOfData)
        } catch (exc: Exception) {
            uploadProcessError(exc, sensor)
            return
        }

        finishDataUploadProcess(succeedUpload, sensor, listOfListOfData)
    }

    private fun uploadDataPackage(
        sensor: SensorData,
        packList: List<List<SensorDataToSend>>
    ) : Boolean {
        var succeed = true
        var uploadedSamples = 0
        var samplesList = listOf<SensorDataToSend>()

        var samplesToUpload = 0
        // Total sample count, used later to report how many samples were not uploaded.
        packList.forEach {
            samplesToUpload += it.count()
        }
        val listResponse = mutableListOf<Response<Void>>()

        // Packs are posted one after another, and a rejected pack does not stop the later ones.
        packList.forEach {
            samplesList = it
            val singleListRequest = PostEventHubMessagesRequest.from(sensor, samplesList, HUB_VERSION)
            val singleListResponse = azureHubClient
                .postEventHubMessages(singleListRequest)
                .execute()

            if (singleListResponse.isSuccessful) {
                uploadedSamples += samplesList.size
            } else {
                succeed = false
            }
            listResponse.add(singleListResponse)
        }

        // Responses were added in pack order, so the same index selects the matching pack.
        listResponse.forEachIndexed { index, response ->
            val dateList: List<Date?> =
                packList[index].map {it.sensorDataTs.toDateTimeZoneGMT(UTC_FORMAT)}
            // Timestamps that parse to null count as time 0. If the pack has no parsed date at
            // all, the current time is used.
            val biggestDate = dateList.maxByOrNull { it?.time ?: 0L } ?: Date()

            sensorDataCollectionAnalyticTracker.registerSensorDataSent(sensor.id, biggestDate)
            sensorDataCollectionAnalyticTracker.registerHttpStatusCode(sensor.id, response.code().toString())
        }

        // For example, 5000 samples split as 3650 and 1350 with the second pack rejected reports
        // 3650 uploaded and 1350 not uploaded.
        remoteTroubleshootingTrigger.sensorUploaded(sensor.macAddress, uploadedSamples, samplesToUpload - uploadedSamples)
        return succeed
    }

    private fun hasDataToSend(sensor: SensorData): Boolean {
        // With nothing stored, the sensor is still marked as uploaded and the broadcast is still
        // sent.
        if (sensorContentRepository.size(sensor.macAddress) == 0L) {
            log("****** No data to upload", TAG)
            SensorCollectionStatusProvider.registerFilterDataUploaded(context, sensor.id, Date())
            informSensorCollectionUploaded(sensor.id)

            return false
        }
        return true
    }

    private fun uploadProcessError(exc: Exception, sensor: SensorData) {
        log("****** Uploading Sensor ON ERROR", TAG)
        exc.printStackTrace()
        // Socket-level failures are recorded as 408. All other exceptions go to Crashlytics and
        // are recorded as -400.
        if (exc is SocketTimeoutException || exc is SocketException) {
            eventSensorDataSentError(UPLOAD_TIMEOUT, sensor)
        } else {
            FirebaseCrashlytics.getInstance().recordException(exc)
            eventSensorDataSentError(UNSUCCESSFUL_UPLOAD, sensor)
        }
        SensorCollectionStatusProvider.registerCollectingDataEnd(sensor.id)
        informSensorCollectionUploaded(sensor.id)
        remoteTroubleshootingTrigger.sensorUploadFailure(sensor.macAddress)
    }

    private fun finishDataUploadProcess(
        succeedUpload: Boolean,
        sensor: SensorData,
        packList: List<List<SensorDataToSend>>
    ) {
        log("****** Uploading Sensor ON COMPLETES success = $succeedUpload", TAG)

        // Samples are deleted, matched by their timestamp strings, only when every pack succeeded.
        // After a partial failure all samples stay stored, including those in accepted packs, so
        // they are read and posted again on the next run.
        if (succeedUpload) {
            val listOfDates = listOfDatesToDelete(packList)
            sensorContentRepository.deleteSensorSampleByDateList(sensor.macAddress, listOfDates)
            analyticsTrigger.peoplePropertiesLastSensorDataUpload(Date())
        }
        analyticsTrigger.flush()
        // The uploaded status and the broadcast happen whether or not the upload succeeded.
        SensorCollectionStatusProvider.registerFilterDataUploaded(context, sensor.id, Date())

        informSensorCollectionUploaded(sensor.id)
    }

    private fun eventSensorDataSentError(error: String, sensor: SensorData) {
        sensorDataCollectionAnalyticTracker.registerHttpStatusCode(sensor.id, error)
    }

    private fun listOfDatesToDelete(packData : List<List<SensorDataToSend>>): List<String> {
        val listOfDates = mutableListOf<String>()
        packData.forEach { list ->
            list.forEach { sampleData ->
                listOfDates.add(sampleData.sensorDataTs)
            }
        }
        return listOfDates
    }

    /**
     * Splits the samples into consecutive packs of SAS_REQUEST_SIZE_LIMIT, so 8000 samples give
     * packs of 3650, 3650 and 700, and no samples give an empty list.
     */
    private fun createPackOfDataToSend(macAddress: String): List<List<SensorDataToSend>> {
        val collectedSamples = sensorContentRepository.getCollectedContent(macAddress)
        val listOfPack = mutableListOf<List<SensorDataToSend>>()
        var pack = mutableListOf<SensorDataToSend>()
        collectedSamples.forEach { sample ->
            pack.add(sample)
            if (pack.size >= SAS_REQUEST_SIZE_LIMIT) {
                listOfPack.add(pack)
                pack = mutableListOf()
            }
        }
        // Adds the last partial pack, which the loop above only adds once it is full.
        if (pack.isNotEmpty()) {
            listOfPack.add(pack)
        }
        return listOfPack
    }

    private fun informSensorCollectionUploaded(sensorId: String) {
        SensorDataChangedBroadcastReceiver.sendBroadcast(
            context = context,
            sensorId = sensorId,
            status = SensorDataChangedBroadcastReceiver.SENSOR_DATA_CHANGED_STATUS_DATA_UPLOADED
        )
    }

    override fun loadToken(): String {
        return if (tokenRepository.isSASTokenValid()) {
            // The !! depends on isSASTokenValid returning true only when a token is stored.
            val token = tokenRepository.getHubSASToken()!!.eventHubSASToken
            log("Token is still valid, it does not need to refresh", TAG)
            token
        } else {
            log("Token need to be refreshed, requesting a new one", TAG)
            refreshToken()
        }
    }

    private fun refreshToken(): String {
        // The call runs synchronously. A null body counts as a failed fetch and is retried, while
        // a thrown network exception propagates to the caller.
        val tokenHubResponse =
            eventHubService.getEventHubSasToken().execute().body()

        tokenHubResponse?.let {
            tokenRepository.putHubSASToken(tokenHubResponse)
            log("The new HubSASToken available to be used until ${Date(TimeUnit.SECONDS.toMillis(it.expiresAt)).time}", TAG)
            refreshTokenCounter = REFRESH_SAS_TOKEN_RETRIES
            return it.eventHubSASToken
        } ?: run {
            // Each failure retries by recursion while the counter is positive. With a counter of
            // 3, that is one request plus three retries, and after that the empty string is
            // returned.
            if (refreshTokenCounter > 0) {
                refreshTokenCounter --
                log("Error on retrying token, There will be more $refreshTokenCounter attempt", TAG)
                return refreshToken()
            }
            log("Error on retrying token, There is no more attempt", TAG)
        }
        return ""
    }
}
