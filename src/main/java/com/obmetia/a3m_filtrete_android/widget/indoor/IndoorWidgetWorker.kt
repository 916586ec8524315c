/*
 * Runs one-shot background jobs for an indoor-device home screen widget, either refreshing the
 * widget's display or stepping the device's fan to its next speed. The companion's two schedule
 * functions pack the widget id, type, serial number, device name and job kind into WorkManager
 * input data. createWork reads that data back and sends control down one of the two paths. Every
 * refresh run that gets past reading its input schedules the next refresh fifteen minutes later,
 * so one-time requests form a polling chain. A fan change does not reschedule. Repository,
 * preferences, WorkManager and analytics come from Koin.
 */
package com.obmetia.a3m_filtrete_android.widget.indoor

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.widget.RemoteViews
import android.widget.Toast
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker.Result.failure
import androidx.work.ListenableWorker.Result.success
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.preferences.UserPreferences
import com.obmetia.a3m_filtrete_android.shared.extensions.isNetworkAvailable
import com.obmetia.a3m_filtrete_android.widget.common.WidgetAnalytics
import com.obmetia.a3m_filtrete_android.widget.common.WidgetDataRepository
import com.obmetia.a3m_filtrete_android.widget.common.WidgetErrorMessage
import com.obmetia.a3m_filtrete_android.widget.indoor.IndoorWidgetWorker.WorkerResultType.FAILURE_DEVICE_OFFLINE
import com.obmetia.a3m_filtrete_android.widget.indoor.IndoorWidgetWorker.WorkerResultType.FAILURE_DEVICE_REMOVED
import com.obmetia.a3m_filtrete_android.widget.indoor.IndoorWidgetWorker.WorkerResultType.FAILURE_GENERAL
import com.obmetia.a3m_filtrete_android.widget.indoor.IndoorWidgetWorker.WorkerResultType.FAILURE_NOT_LOGGED_IN
import com.obmetia.a3m_filtrete_android.widget.indoor.IndoorWidgetWorker.WorkerResultType.SUCCESS
import com.obmetia.a3m_filtrete_android.widget.indoor.IndoorWidgetWorker.WorkerType.UPDATE_FAN_STATE
import com.obmetia.a3m_filtrete_android.widget.indoor.IndoorWidgetWorker.WorkerType.UPDATE_WIDGET
import com.obmetia.lib.analytics.events.types.AnalyticsEventTypes
import io.reactivex.Single
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.util.NoSuchElementException
import java.util.concurrent.TimeUnit

class IndoorWidgetWorker(
        private val appContext: Context,
        workParameters: WorkerParameters
) : RxWorker(appContext, workParameters), KoinComponent {

    /**
     * Koin's inject is lazy, so each dependency is resolved on first use inside whichever path
     * runs.
     */
    private val widgetRepository: WidgetDataRepository by inject()
    private val userPreferences: UserPreferences by inject()
    private val workManager: WorkManager by inject()
    private val widgetAnalytics: WidgetAnalytics by inject()

    override fun createWork(): Single<Result> {
        val workInfo = getWorkInfoFromInputData()

        // The work info is read first, so both job kinds need a widget type and a serial number. A
        // request lacking the job kind throws on the non-null assertion, and an unknown name makes
        // valueOf throw.
        return when (WorkerType.valueOf(inputData.getString(KEY_WORK_TYPE_NAME)!!)) {
            WorkerType.UPDATE_WIDGET -> updateWidgetData(workInfo)
            WorkerType.UPDATE_FAN_STATE -> updateFanState(workInfo)
        }
    }

    /**
     * Retrieves the next fan state based on the provided current state,
     * updates the fan speed of the indoor device, and handles the success or failure of the update.
     */
    private fun updateFanState(workInfo: IndoorWidgetWorkInfo): Single<Result> {

        // Without a current fan state the job fails at once, with no network call, analytics event
        // or toast.
        inputData.getString(KEY_DEVICE_FAN_STATE_NAME)?.let { currentFanStateName ->
            val nextFanStateName = IndoorWidgetFan.getNextFanSpeedState(currentFanStateName)
            val views = RemoteViews(appContext.packageName, R.layout.widget_indoor)

            // Both callbacks report the widget type and the size read from the same RemoteViews.
            // Only the result label differs.
            return widgetRepository.updateFanSpeed(workInfo.serialNumber, nextFanStateName)
                .doOnSuccess {
                    // The highlighted fan background is cleared only after the repository confirms
                    // the new speed.
                    views.clearHighlightedFanBackground(appContext, workInfo.widgetId)
                    widgetAnalytics.triggerIndoorWidgetEvent(
                        AnalyticsEventTypes.WIDGET_BUTTON_ACTIVATION,
                        IndoorWidget.Type.valueOf(workInfo.widgetTypeName),
                        views.getIndoorWidgetSize(appContext, workInfo.widgetId),
                        success().toString()
                    )
                }
                .map { success() }
                .doOnError {
                    widgetAnalytics.triggerIndoorWidgetEvent(
                        AnalyticsEventTypes.WIDGET_BUTTON_ACTIVATION,
                        IndoorWidget.Type.valueOf(workInfo.widgetTypeName),
                        views.getIndoorWidgetSize(appContext, workInfo.widgetId),
                        failure().toString()
                    )
                    // The toast is posted because this callback runs on the worker's thread, not
                    // the main thread.
                    showToastError()
                    failure()
                }
        } ?: return Single.just(failure())
    }

    /**
     * Fetches the updated data of the indoor widget and updates its UI components.
     * If a failure is detected (e.g., device offline, user not logged in), the error handling will take place.
     */
    private fun updateWidgetData(workInfo: IndoorWidgetWorkInfo): Single<Result> {

        // The pre-check skips the repository and does not store the work info. It still draws the
        // error and schedules the next refresh, so the widget tries again in fifteen minutes.
        getFailureIfExist()?.let { errorMessageType ->
            scheduleNextWorkAndUpdateWidgetUI(workInfo, errorMessageType)
            return Single.just(failure())
        }

        // isOffline is the device's own state from the loaded data, separate from the phone's
        // network check in getFailureIfExist.
        return widgetRepository.loadIndoorWidgetData(appContext, workInfo.widgetId, workInfo.serialNumber)
                .map { indoorWidgetData ->
                    var result: Result = success()

                    if (indoorWidgetData.isOffline) {
                        scheduleNextWorkAndUpdateWidgetUI(workInfo, FAILURE_DEVICE_OFFLINE)
                        result = failure()
                    } else {
                        scheduleNextWorkAndUpdateWidgetUI(workInfo, SUCCESS, indoorWidgetData)
                    }
                    // The work info is stored after every load that completes or fails, but not
                    // when the pre-check stops the run.
                    widgetRepository.addIndoorWidgetWorkInfo(workInfo)
                    result
                }
                .onErrorReturn { error ->
                    val resultType = if (error is NoSuchElementException) FAILURE_DEVICE_REMOVED else FAILURE_GENERAL
                    Log.e(TAG, "updateWidgetData: Indoor Widget update error: ", error)
                    scheduleNextWorkAndUpdateWidgetUI(workInfo, resultType)
                    widgetRepository.addIndoorWidgetWorkInfo(workInfo)
                    failure()
                }
    }

    /**
     * Displays a Toast message on the main UI thread.
     * This function is designed to be called from background threads.
     */
    private fun showToastError() {
        // Toast needs a thread with a looper, so the main looper's handler is used from the
        // background worker.
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(
                appContext,
                appContext.getString(R.string.widget_indoor_error_message_fan_speed_change_failed),
                Toast.LENGTH_SHORT
            ).apply { setGravity(Gravity.CENTER, 0, 0) }
                .show()
        }
    }

    /**
     * Checks potential issues that might prevent a worker from functioning correctly.
     * If an issue is detected, it returns a specific `WorkerResultType` representing that issue.
     * Otherwise, it returns `null`.
     */
    private fun getFailureIfExist(): WorkerResultType? {
        // Order matters: with no network the result is FAILURE_GENERAL even if the user is also
        // logged out.
        return when {
            !appContext.isNetworkAvailable() -> FAILURE_GENERAL
            !userPreferences.isLoggedIn -> FAILURE_NOT_LOGGED_IN
            else -> null
        }
    }

    /**
     * Schedules the next worker based on the provided workInfo and perform UI updates
     * using the given resultType and indoorWidgetData.
     * @param indoorWidgetData The data for the indoor widget.
     *                         Mandatory for resultType == `SUCCESS`, null for all other error result types.
     */
    private fun scheduleNextWorkAndUpdateWidgetUI(
            workInfo: IndoorWidgetWorkInfo,
            resultType: WorkerResultType,
            indoorWidgetData: IndoorWidget? = null
    ) {
        // A fresh RemoteViews for the indoor layout is built on each call, whatever the result
        // type.
        val views = RemoteViews(appContext.packageName, R.layout.widget_indoor)

        if (resultType == SUCCESS) {
            // The assertion enforces the documented contract: a SUCCESS call must pass the loaded
            // data.
            views.updateIndoorWidgetViews(appContext, indoorWidgetData!!, workInfo)
        } else {
            val errorMessage = getErrorMessage(resultType)
            views.showIndoorWidgetError(appContext, workInfo, errorMessage, resultType)
        }

        // Every outcome, error or success, queues the next refresh REPEAT_INTERVAL_IN_MINUTES (15)
        // minutes out.
        schedule(workManager, workInfo, REPEAT_INTERVAL_IN_MINUTES)
    }

    private fun getWorkInfoFromInputData(): IndoorWidgetWorkInfo {
        // A missing widget id falls back to 0 and a missing device name to an empty string. Type
        // and serial number are required and throw if absent.
        val widgetId = inputData.getInt(KEY_WIDGET_ID, 0)
        val widgetTypeName = inputData.getString(KEY_WIDGET_TYPE)!!
        val serialNumber = inputData.getString(KEY_SERIAL_NUMBER)!!
        val deviceName = inputData.getString(KEY_DEVICE_NAME) ?: ""
        return IndoorWidgetWorkInfo(serialNumber, widgetId, widgetTypeName, deviceName)
    }

    /**
     * Generates and returns an error message based on the specified error type.
     */
    private fun getErrorMessage(resultType: WorkerResultType): WidgetErrorMessage {
        // Not-logged-in has a title only. The else branch covers FAILURE_GENERAL and SUCCESS,
        // though callers reach here only with failure types.
        return when (resultType) {
            FAILURE_DEVICE_OFFLINE -> WidgetErrorMessage(
                    title = appContext.getString(R.string.widget_indoor_error_message_device_offline_title),
                    subtitle = appContext.getString(R.string.widget_indoor_error_message_device_offline_subtitle)
            )
            FAILURE_DEVICE_REMOVED -> WidgetErrorMessage(
                appContext.getString(R.string.widget_indoor_error_message_device_removed_title),
                appContext.getString(R.string.widget_indoor_error_message_device_removed_subtitle)
            )
            FAILURE_NOT_LOGGED_IN -> WidgetErrorMessage(appContext.getString(R.string.widget_indoor_error_message_not_logged_in_title))
            else -> WidgetErrorMessage(
                    title = appContext.getString(R.string.widget_indoor_error_message_general_title),
                    subtitle = appContext.getString(R.string.widget_indoor_error_message_general_subtitle)
            )
        }
    }

    /**
     * Kept in input data by name and read back with valueOf, so renaming a constant breaks
     * requests already queued under the old name.
     */
    enum class WorkerType {
        UPDATE_WIDGET,
        UPDATE_FAN_STATE
    }

    /**
     * Selects which view update and which error message scheduleNextWorkAndUpdateWidgetUI uses. It
     * is also passed on to showIndoorWidgetError.
     */
    enum class WorkerResultType {
        SUCCESS,
        FAILURE_GENERAL,
        FAILURE_DEVICE_OFFLINE,
        FAILURE_DEVICE_REMOVED,
        FAILURE_NOT_LOGGED_IN
    }

    /**
     * The keys are shared by the schedule functions that write input data and the worker code that
     * reads it, and must match on both sides.
     */
    companion object {
        private const val KEY_WIDGET_ID = "widget_id"
        private const val KEY_SERIAL_NUMBER = "serial_number"
        private const val KEY_WIDGET_TYPE = "widget_type"
        private const val KEY_WORK_TYPE_NAME = "work_type_name"
        private const val KEY_DEVICE_FAN_STATE_NAME = "fan_state_name"
        private const val KEY_DEVICE_NAME = "device_name"
        /**
         * Both constants are minutes, passed as initialDelay to schedule. NO_DELAY requests a
         * refresh as soon as WorkManager can run it.
         */
        const val REPEAT_INTERVAL_IN_MINUTES: Long = 15
        const val NO_DELAY: Long = 0

        private val TAG: String = IndoorWidgetWorker::class.java.simpleName

        /**
         * Builds a refresh request tagged with the widget id as a string, so work for one widget
         * can be found by that tag. The delay is in minutes, so passing 15 holds the run back by
         * fifteen minutes. A plain enqueue adds a new request on every call.
         */
        fun schedule(workManager: WorkManager, workInfo: IndoorWidgetWorkInfo, initialDelay: Long) {

            val data = workDataOf(
                KEY_WIDGET_ID to workInfo.widgetId,
                KEY_WIDGET_TYPE to workInfo.widgetTypeName,
                KEY_SERIAL_NUMBER to workInfo.serialNumber,
                KEY_DEVICE_NAME to workInfo.deviceName,
                KEY_WORK_TYPE_NAME to UPDATE_WIDGET.name
            )

            val workRequest = OneTimeWorkRequestBuilder<IndoorWidgetWorker>()
                .setInitialDelay(initialDelay, TimeUnit.MINUTES)
                .addTag(workInfo.widgetId.toString())
                .setInputData(data)
                .build()

            workManager.enqueue(workRequest)
        }

        /**
         * Carries the widget's current fan state, from which the worker derives the next speed.
         * The request runs without delay.
         */
        fun scheduleFanSpeedChange(workManager: WorkManager, workInfo: IndoorWidgetWorkInfo, fanStateName: String) {

            val data = workDataOf(
                KEY_WIDGET_ID to workInfo.widgetId,
                KEY_WIDGET_TYPE to workInfo.widgetTypeName,
                KEY_SERIAL_NUMBER to workInfo.serialNumber,
                KEY_DEVICE_NAME to workInfo.deviceName,
                KEY_WORK_TYPE_NAME to UPDATE_FAN_STATE.name,
                KEY_DEVICE_FAN_STATE_NAME to fanStateName
            )

            val workRequest = OneTimeWorkRequestBuilder<IndoorWidgetWorker>()
                .setInputData(data)
                .build()

            // Unique work per widget, so a newer fan speed change replaces a pending one
            val uniqueWorkName = UPDATE_FAN_STATE.name + workInfo.widgetId
            // For widget 42 the name is "UPDATE_FAN_STATE42". This request has no widget-id tag,
            // unlike refresh requests.
            workManager.enqueueUniqueWork(uniqueWorkName, ExistingWorkPolicy.REPLACE, workRequest)
        }
    }
}
