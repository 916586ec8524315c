/*
 * Refreshes one outdoor air-quality home-screen widget and then enqueues its own next run, so each
 * run leaves behind another one-time WorkManager request. createWork rebuilds the widget id, type
 * and coordinates from the input data. It runs precondition checks and then loads a device, either
 * for the phone's current location or for stored coordinates. Each branch ends in
 * scheduleNextWorkAndUpdateWidgetUI, which draws data or an error and picks the next delay from
 * the outcome. The companion schedule function writes the same keys that getWorkInfoFromInputData
 * reads back, so the two must stay in step.
 */
package com.obmetia.a3m_filtrete_android.widget.outdoor

import android.content.Context
import android.widget.RemoteViews
import androidx.work.Data
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.manager.AppPropertiesManager
import com.obmetia.a3m_filtrete_android.data.model.LocationCoordinates
import com.obmetia.a3m_filtrete_android.data.model.MeasureRange
import com.obmetia.a3m_filtrete_android.data.model.enums.Pollutant
import com.obmetia.a3m_filtrete_android.data.preferences.UserPreferences
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.OutdoorDevice
import com.obmetia.a3m_filtrete_android.shared.WidgetTemperatureResourceFactory
import com.obmetia.a3m_filtrete_android.shared.extensions.isNetworkAvailable
import com.obmetia.a3m_filtrete_android.shared.utils.LocationPermissionUtils
import com.obmetia.a3m_filtrete_android.widget.common.WidgetDataRepository
import com.obmetia.a3m_filtrete_android.widget.common.WidgetErrorMessage
import com.obmetia.a3m_filtrete_android.widget.outdoor.OutdoorWidgetRefreshWorker.WorkerResultType.*
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import org.koin.core.KoinComponent
import org.koin.core.inject
import retrofit2.HttpException

/**
 * Extends RxWorker, so the refresh is the Single returned by createWork, and KoinComponent, so the
 * fields below can be injected.
 */
class OutdoorWidgetRefreshWorker(
    private val appContext: Context,
    workerParams: WorkerParameters
) : RxWorker(appContext, workerParams), KoinComponent {

    /**
     * Koin's inject() is lazy, so each dependency is resolved only when the worker first touches
     * it.
     */
    private val widgetDataRepository: WidgetDataRepository by inject()
    private val appPropertiesManager: AppPropertiesManager by inject()
    private val userPreferences: UserPreferences by inject()
    private val workManager: WorkManager by inject()
    private val temperatureFactory: WidgetTemperatureResourceFactory by inject()

    /**
     * Dispatches on the type name string. An unknown or empty name, such as the "" default when
     * the type key is missing, shows the general error, reschedules in 900 seconds and reports
     * failure.
     */
    override fun createWork(): Single<Result> {
        val workInfo = getWorkInfoFromInputData()

        return when (workInfo.widgetTypeName) {
            OutdoorWidgetType.CURRENT_LOCATION.name ->
                updateDeviceByCurrentLocationCoordinate(workInfo)

            OutdoorWidgetType.ADDED_LOCATION.name ->
                updateDeviceByCoordinate(workInfo)

            OutdoorWidgetType.SEARCHED_LOCATION.name ->
                updateDeviceByCoordinate(workInfo)

            else -> {
                scheduleNextWorkAndUpdateWidgetUI(workInfo, FAILURE_GENERAL)
                Single.just(Result.failure())
            }
        }
    }

    /**
     * Fails fast on preconditions. Otherwise it loads the device for the phone's present location
     * and maps the outcome to a WorkManager Result.
     */
    private fun updateDeviceByCurrentLocationCoordinate(workInfo: OutdoorWidgetWorkInfo): Single<Result> {
        val failureType = getFailureIfExist(workInfo)
        return if (failureType != null) {
            scheduleNextWorkAndUpdateWidgetUI(workInfo, failureType)
            Single.just(Result.failure())
        } else {
            widgetDataRepository.loadCurrentLocationDevice()
                .doOnSuccess { outdoorDevice ->
                    widgetDataRepository.addOutdoorWidgetWorkInfo(workInfo)
                    scheduleNextWorkAndUpdateWidgetUI(workInfo, SUCCESS, outdoorDevice)
                }.map {
                    Result.success()
                }.onErrorReturn {
                    // First match wins: HTTP 400 means an unsupported region (retry in 6 hours), a
                    // NullPointerException means an unknown location (retry in 15 seconds), and
                    // anything else is general (retry in 15 minutes).
                    val resultType = when {
                        it.isInvalidRegion() -> FAILURE_REGION_NOT_SUPPORTED

                        it.isCurrentLocationNull() -> FAILURE_CURRENT_LOCATION_IS_NULL

                        else -> FAILURE_GENERAL
                    }

                    scheduleNextWorkAndUpdateWidgetUI(workInfo, resultType)
                    Result.failure()
                }
        }
    }

    /**
     * Serves both ADDED_LOCATION and SEARCHED_LOCATION widgets by loading the device at the
     * coordinates carried in the input data.
     */
    private fun updateDeviceByCoordinate(workInfo: OutdoorWidgetWorkInfo): Single<Result> {
        val failureType = getFailureIfExist(workInfo)
        return if (failureType != null) {
            scheduleNextWorkAndUpdateWidgetUI(workInfo, failureType)
            Single.just(Result.failure())
        } else {
            // getWorkInfoFromInputData always builds a LocationCoordinates, defaulting missing
            // values to 0.0, so coordinates is non-null on this path.
            workInfo.coordinates!!.let {
                widgetDataRepository.loadOutdoorDevice(it)
                    .doOnSuccess { outdoorDevice ->
                        widgetDataRepository.addOutdoorWidgetWorkInfo(workInfo)
                        scheduleNextWorkAndUpdateWidgetUI(workInfo, SUCCESS, outdoorDevice)
                    }.map {
                        Result.success()
                    }.onErrorReturn {
                        val resultType = when {
                            it.isInvalidRegion() -> FAILURE_REGION_NOT_SUPPORTED
                            else -> FAILURE_GENERAL
                        }
                        scheduleNextWorkAndUpdateWidgetUI(workInfo, resultType)
                        Result.failure()
                    }
            }
        }
    }

    /**
     * Chooses the next delay, updates the widget, then enqueues the next run. outdoorDevice must
     * be non-null whenever resultType is SUCCESS.
     */
    private fun scheduleNextWorkAndUpdateWidgetUI(
        workInfo: OutdoorWidgetWorkInfo,
        resultType: WorkerResultType,
        outdoorDevice: OutdoorDevice? = null
    ) {
        // Delays are in seconds. For example, FAILURE_REGION_NOT_SUPPORTED gives 6*60*60 = 21600,
        // FAILURE_CURRENT_LOCATION_IS_NULL gives 15, and SUCCESS or any other failure gives 15*60
        // = 900.
        val scheduleNextWorkDelay = when (resultType) {
            FAILURE_REGION_NOT_SUPPORTED ->
                REPEAT_INTERVAL_ERROR_REGION_NOT_SUPPORTED

            FAILURE_CURRENT_LOCATION_IS_NULL ->
                REPEAT_INTERVAL_CURRENT_LOCATION_UNKNOWN

            else -> REPEAT_INTERVAL
        }

        if (resultType == SUCCESS) {
            populateData(workInfo.widgetId, outdoorDevice!!)
        } else {
            showError(workInfo, resultType)
        }

        schedule(workManager, workInfo, scheduleNextWorkDelay)
    }

    /**
     * Only the location-service-disabled and general cases carry a subtitle.
     * FAILURE_CURRENT_LOCATION_IS_NULL falls into the general branch.
     */
    private fun getErrorMessage(resultType: WorkerResultType): WidgetErrorMessage {
        val titleResourceId: Int
        val subtitleResourceId: Int?

        when (resultType) {
            FAILURE_REGION_NOT_SUPPORTED -> {
                titleResourceId = R.string.widget_outdoor_error_message_region_not_supported_title
                subtitleResourceId = null
            }
            FAILURE_LOCATION_PERMISSION_DENIED -> {
                titleResourceId = R.string.widget_outdoor_error_message_no_location_permission_title
                subtitleResourceId = null
            }
            FAILURE_LOCATION_SERVICE_DISABLED -> {
                titleResourceId =
                    R.string.widget_outdoor_error_message_location_service_disabled_title
                subtitleResourceId =
                    R.string.widget_outdoor_error_message_location_service_disabled_subtitle
            }
            FAILURE_NOT_LOGGED_IN -> {
                titleResourceId = R.string.widget_outdoor_error_message_login_title
                subtitleResourceId = null
            }
            else -> {
                titleResourceId = R.string.widget_outdoor_error_message_general_error_title
                subtitleResourceId = R.string.widget_outdoor_error_message_general_error_subtitle
            }
        }

        val title = appContext.getString(titleResourceId)
        return if (subtitleResourceId != null) {
            WidgetErrorMessage(title, appContext.getString(subtitleResourceId))
        } else {
            WidgetErrorMessage(title)
        }
    }

    /**
     * Checks run in order and the first hit wins, so an offline, logged-out user sees
     * FAILURE_GENERAL. The location service and permission checks apply only to CURRENT_LOCATION
     * widgets. A null result means every check passed.
     */
    private fun getFailureIfExist(workInfo: OutdoorWidgetWorkInfo): WorkerResultType? {
        val isCurrentLocationScreen =
            workInfo.widgetTypeName == OutdoorWidgetType.CURRENT_LOCATION.name

        return if (!appContext.isNetworkAvailable()) {
            FAILURE_GENERAL
        } else if (!userPreferences.isLoggedIn) {
            FAILURE_NOT_LOGGED_IN
        } else if (isCurrentLocationScreen && LocationPermissionUtils.isLocationServiceDisabled(
                appContext
            )
        ) {
            FAILURE_LOCATION_SERVICE_DISABLED
        } else if (isCurrentLocationScreen && !LocationPermissionUtils.hasLocationPermissionWithoutRestrictions(
                appContext
            )
        ) {
            FAILURE_LOCATION_PERMISSION_DENIED
        } else {
            null
        }
    }

    /**
     * Builds fresh RemoteViews from the widget_outdoor layout and passes the device, its AQ range
     * and its temperature resource to the updateOutdoorWidgetViews extension for this widget id.
     */
    private fun populateData(
        widgetId: Int,
        outdoorDevice: OutdoorDevice,
    ) {
        val remoteViews = RemoteViews(
            appContext.packageName,
            R.layout.widget_outdoor
        )
        val temperatureResource = temperatureFactory.createResource(outdoorDevice.temperature)

        remoteViews.updateOutdoorWidgetViews(
            appContext,
            widgetId,
            outdoorDevice,
            getFittingRange(outdoorDevice),
            temperatureResource
        )
    }

    /**
     * Looks up the configured AQ ranges and lets the device pick the matching one. The result may
     * be null, and it is passed on as is.
     */
    private fun getFittingRange(outdoorDevice: OutdoorDevice): MeasureRange? {
        val outdoorPollutantRange = appPropertiesManager.loadPollutantRange(Pollutant.AQ)
        return outdoorDevice.getFittingRange(outdoorPollutantRange)
    }

    /**
     * Renders the message from getErrorMessage into the same layout. CURRENT_LOCATION widgets are
     * flagged so the error view can differ for them.
     */
    private fun showError(
        workInfo: OutdoorWidgetWorkInfo,
        failureType: WorkerResultType
    ) {
        val errorMessage = getErrorMessage(failureType)
        val remoteViews = RemoteViews(
            appContext.packageName,
            R.layout.widget_outdoor
        )

        // The application context is passed to the error renderer, while populateData passes the
        // worker's own context.
        val applicationContext = appContext.applicationContext

        remoteViews.showOutdoorWidgetError(
            applicationContext,
            workInfo.widgetId,
            errorMessage,
            isCurrentLocation =
            workInfo.widgetTypeName == OutdoorWidgetType.CURRENT_LOCATION.name
        )
    }

    /**
     * Any HTTP 400 from the repository is read as an unsupported region.
     */
    private fun Throwable.isInvalidRegion(): Boolean =
        this is HttpException && code() == INVALID_LOCATION_ERROR_CODE

    /**
     * Any NullPointerException raised while loading is read as an unknown current location.
     */
    private fun Throwable.isCurrentLocationNull(): Boolean = this is NullPointerException

    /**
     * Missing keys fall back to widget id 0, type name "" and latitude and longitude 0.0.
     */
    private fun getWorkInfoFromInputData(): OutdoorWidgetWorkInfo {
        val widgetId = inputData.getInt(KEY_WIDGET_ID, 0)
        val widgetTypeName = inputData.getString(KEY_WIDGET_TYPE) ?: ""
        val latitude = inputData.getDouble(KEY_DEVICE_COORDINATES_LATITUDE, 0.0)
        val longitude = inputData.getDouble(KEY_DEVICE_COORDINATES_LONGITUDE, 0.0)
        return OutdoorWidgetWorkInfo(widgetId, widgetTypeName, LocationCoordinates(latitude, longitude))
    }

    /**
     * Drives both the next-run delay and the error text. SUCCESS is the only value that leads to
     * populateData.
     */
    enum class WorkerResultType {
        SUCCESS,
        FAILURE_GENERAL,
        FAILURE_REGION_NOT_SUPPORTED,
        FAILURE_LOCATION_SERVICE_DISABLED,
        FAILURE_LOCATION_PERMISSION_DENIED,
        FAILURE_NOT_LOGGED_IN,
        FAILURE_CURRENT_LOCATION_IS_NULL
    }

    /**
     * Values travel through WorkManager Data by their name strings and are compared by name in
     * createWork.
     */
    enum class OutdoorWidgetType {
        CURRENT_LOCATION,
        SEARCHED_LOCATION,
        ADDED_LOCATION
    }

    companion object {
        private const val INVALID_LOCATION_ERROR_CODE = 400
        const val REPEAT_INTERVAL = 15L * 60L //15 Minutes
        const val REPEAT_INTERVAL_ERROR_REGION_NOT_SUPPORTED = 6L * 60L * 60L //6 Hours
        /**
         * The delay is in seconds, so an unknown current location is retried after 15 seconds
         * rather than 15 minutes.
         */
        const val REPEAT_INTERVAL_CURRENT_LOCATION_UNKNOWN = 15L
        const val NO_DELAY = 0L

        const val KEY_WIDGET_ID = "widget_id"
        const val KEY_WIDGET_TYPE = "widget_type"
        const val KEY_DEVICE_COORDINATES_LATITUDE = "device_coordinates_latitude"
        const val KEY_DEVICE_COORDINATES_LONGITUDE = "device_coordinates_longitude"

        /**
         * Serializes the work info into Data under the KEY_ constants and enqueues a one-time
         * refresh after initialDelay seconds.
         */
        fun schedule(
            workManager: WorkManager,
            workInfo: OutdoorWidgetWorkInfo,
            initialDelay: Long
        ) {
            val data = Data.Builder()
            // The coordinates are written as nullable values, and Data.Builder.put receives them
            // as they are.
            val workInputData: Data =
                mapOf(
                    KEY_WIDGET_ID to workInfo.widgetId,
                    KEY_WIDGET_TYPE to workInfo.widgetTypeName,
                    KEY_DEVICE_COORDINATES_LATITUDE to workInfo.coordinates?.latitude,
                    KEY_DEVICE_COORDINATES_LONGITUDE to workInfo.coordinates?.longitude
                ).let {
                    it.forEach {
                        data.put(it.key, it.value)
                    }
                    data.build()
                }

            // The tag is the widget id as a string, so every refresh request for one widget
            // carries the same tag.
            val refreshRequest = OneTimeWorkRequestBuilder<OutdoorWidgetRefreshWorker>()
                .setInitialDelay(initialDelay, TimeUnit.SECONDS)
                .setInputData(workInputData)
                .addTag(workInfo.widgetId.toString())
                .build()

            // A plain enqueue adds a new request rather than replacing work that is already queued
            // for this widget.
            workManager.enqueue(refreshRequest)
        }
    }

}
