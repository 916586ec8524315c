/*
 * Refreshes one home-screen filter widget in the background with WorkManager. The companion
 * schedules either a unique periodic job per widget or a one-time retry. Each run reads the widget
 * id from its input data, loads the stored FilterWidgetWorkInfo and fetches fresh data from
 * WidgetDataRepository. It maps that data to a FilterWidgetState and pushes it to the widget as
 * RemoteViews. A signed-out user, an upload older than 14 days, a missing device or a failed fetch
 * each produce an error state instead, and a run may reschedule its own job with another interval.
 */
package com.obmetia.a3m_filtrete_android.widget.filter

import com.obmetia.a3m_filtrete_android.widget.model.AppWidgetFilter
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.widget.RemoteViews
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.manager.FilterLifeManager
import com.obmetia.a3m_filtrete_android.data.model.FilterDevice
import com.obmetia.a3m_filtrete_android.data.model.FilterType
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.credentials.CredentialsManager
import com.obmetia.a3m_filtrete_android.feature.myair.data.factory.FilterDeviceFactory
import com.obmetia.a3m_filtrete_android.shared.extensions.bluetoothAdapter
import com.obmetia.a3m_filtrete_android.widget.common.FilterWidgetData
import com.obmetia.a3m_filtrete_android.widget.common.WidgetDataRepository
import com.obmetia.lib.utils.extensions.toDate
import io.reactivex.Maybe
import io.reactivex.Single
import java.io.IOException
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Locale
import java.util.Optional
import java.util.concurrent.TimeUnit
import org.koin.core.KoinComponent
import org.koin.core.inject
import retrofit2.HttpException

/**
 * True only for SMART_FILTER. The when has no else branch, so any new AppWidgetFilter.Type value
 * must get a case here before the code compiles.
 */
val FilterWidgetWorkInfo.canShowBluetooth: Boolean
    get() = when (type) {
        AppWidgetFilter.Type.SMART_FILTER -> true
        AppWidgetFilter.Type.AIR_PURIFIER -> false
        AppWidgetFilter.Type.SMART_AIR_PURIFIER -> false
        AppWidgetFilter.Type.FILTER -> false
    }

/**
 * An RxWorker, so WorkManager waits on the Single from createWork for the Result. Collaborators
 * are injected lazily through Koin, so WidgetDataRepository, CredentialsManager, WorkManager and
 * FilterLifeManager must be resolvable when these fields are first read.
 */
class FilterWidgetWorker(private val context: Context, workerParams: WorkerParameters) : RxWorker(context, workerParams), KoinComponent {

    companion object {
        /**
         * Period of the normal refresh: 360 minutes, so every 6 hours.
         */
        private const val REFRESH_REPEAT_INTERVAL_MINUTES = 360L
        /**
         * Slower period after the removed-filter error: 1440 minutes, once a day.
         */
        private const val REFRESH_REPEAT_INTERVAL_NO_DEVICE_MINUTES = 1440L
        /**
         * A smart filter or indoor device whose last upload is older than this many days shows the
         * outdated error instead of its level.
         */
        private const val DEVICE_UPDATE_THRESHOLD_DAYS = 14L
        /**
         * Measured in seconds, not minutes: 900 s puts the one-time retry after a network or HTTP
         * error 15 minutes out.
         */
        private const val NETWORK_RETRY_DELAY = 900L
        /**
         * Input-data keys. KEY_WIDGET_ID is also the extra name on both click intents built at the
         * end of the class.
         */
        private const val KEY_WIDGET_ID = "widget_id"
        private const val REFRESH_INTERVAL_ID = "refresh_interval_id"

        /**
         * Enqueues the periodic refresh under the unique name widgetId.toString() with REPLACE. A
         * second call for the same widget therefore cancels the old schedule rather than adding
         * another. The interval is also written to the input data so a run can compare it in
         * updateOnNewRefreshInterval. Example: scheduleUniqueRefreshWorker(wm, 42, 1440, true)
         * replaces work "42" with a daily job whose first run waits 1440 minutes.
         */
        fun scheduleUniqueRefreshWorker(
            workManager: WorkManager,
            widgetId: Int,
            repeatInternalMinutes: Long = REFRESH_REPEAT_INTERVAL_MINUTES,
            delay: Boolean = false
        ) {

            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val workBuilder = Data.Builder()
                .put(KEY_WIDGET_ID, widgetId)
                .put(REFRESH_INTERVAL_ID, repeatInternalMinutes)


           var requestBuilder= PeriodicWorkRequest.Builder(
                FilterWidgetWorker::class.java,
                repeatInternalMinutes,
                TimeUnit.MINUTES
            )
               .setConstraints(constraints)
               .setInputData(workBuilder.build())
               .addTag(widgetId.toString())
                        // Without a delay, the replacing job may run as soon as the network
                        // constraint allows. With it, the next run comes one full interval later.
                        // updateOnNewRefreshInterval passes true because the calling run has just
                        // refreshed the widget.
                        if (delay) {
                requestBuilder=requestBuilder.setInitialDelay(
                    repeatInternalMinutes,
                    TimeUnit.MINUTES)
            }

            val request= requestBuilder.build()

            workManager.enqueueUniquePeriodicWork(
                widgetId.toString(),
                ExistingPeriodicWorkPolicy.REPLACE,
                request
            )
        }

        /**
         * Enqueues one run after delaySeconds, with no network constraint. Its input data holds
         * only the widget id, so in that run refreshInterval is null and
         * updateOnNewRefreshInterval leaves the schedule alone. This is plain enqueue, not unique
         * work, so each call adds a separate run.
         */
        fun scheduleSingleUpdate(workManager: WorkManager, widgetId: Int, delaySeconds: Long) {
            val workBuilder = Data.Builder()
                .put(KEY_WIDGET_ID, widgetId)

            val requestBuilder = OneTimeWorkRequest.Builder(FilterWidgetWorker::class.java)
                .setInitialDelay(delaySeconds, TimeUnit.SECONDS)
                .setInputData(workBuilder.build())
                .addTag(widgetId.toString())

            workManager.enqueue(
                requestBuilder.build()
            )
        }
    }

    private val widgetDataRepository by inject<WidgetDataRepository>()
    private val credentialsManager by inject<CredentialsManager>()
    internal val workManager by inject<WorkManager>()
    private val filterLifeManager: FilterLifeManager by inject()

    /**
     * A missing key reads as the default 0, which maps to null. A run whose id is 0,
     * AppWidgetManager's invalid id, therefore counts as having no widget and does nothing.
     */
    internal val widgetId: Int?
        get() {
            val id = inputData.getInt(KEY_WIDGET_ID, 0)
            return if (id != 0) id else null
        }
    /**
     * The interval the periodic request was built with. It is null in one-time retry runs, whose
     * input data lacks this key.
     */
    private val refreshInterval: Long?
        get() {
            val interval = inputData.getLong(REFRESH_INTERVAL_ID, 0)
            return if (interval != 0L) interval else null
        }

    /**
     * Read on every access, so the Bluetooth hint reflects the adapter at the moment each state is
     * built.
     */
    private val isBluetoothEnabled: Boolean
        get() = context.bluetoothAdapter.isEnabled

    override fun createWork(): Single<Result> {
        return refreshWidget()
    }

    //RefreshWidget
    private fun refreshWidget(): Single<Result> {

        // Each branch ends in onSuccess: no widget id, no stored work info, a signed-out user, and
        // every outcome of the fetch. Because even failures report success, WorkManager never
        // retries the run on its own. Retries go through scheduleSingleUpdate instead.
        return Single.create<Result> { emitter ->
            widgetId?.let { id ->
                widgetDataRepository.loadFilterWidgetWorkInfo(id)?.let { filterWidgetWorkInfo ->
                    if (!credentialsManager.isUserLoggedIn) {
                        // A signed-out user gets a log-in prompt. No data is fetched and the
                        // schedule stays as it is.
                        updateWidget(filterWidgetWorkInfo.widgetId, setNotSignedInError(filterWidgetWorkInfo))
                        emitter.onSuccess(Result.success())
                    } else {
                        // setDisposable ties the fetch subscription to this Single. Disposing it,
                        // as happens when the work is stopped, also cancels the fetch.
                        emitter.setDisposable(
                            widgetDataRepository.getFilterWidgetData(filterWidgetWorkInfo)
                                .flatMap { filterWidgetData ->
                                    storeWidgetInfoOnNew(filterWidgetData.filterWidgetWorkInfo, filterWidgetWorkInfo)
                                    // storeWidgetInfoOnNew runs before mapping, so refreshed
                                    // labels are saved even if building the state fails later.
                                    getFilterWidgetState(filterWidgetData)
                                }
                                .subscribe { filterWidgetState: Optional<FilterWidgetState>?, throwable: Throwable? ->
                                    val nonNullFilterWidgetState = if (filterWidgetState != null && filterWidgetState.isPresent) filterWidgetState.get() else null
                                    if (nonNullFilterWidgetState != null) {
                                        updateWidget(id, nonNullFilterWidgetState)
                                        // Asks for the 6-hour period again. The job is only
                                        // replaced when this run came from a periodic request with
                                        // another interval, such as the daily one set after a
                                        // removal error.
                                        updateOnNewRefreshInterval(id, REFRESH_REPEAT_INTERVAL_MINUTES)
                                    } else if (throwable is HttpException || throwable is IOException) {
                                        updateWidget(id, genericError(filterWidgetWorkInfo))
                                        // Network and HTTP failures keep the periodic schedule and
                                        // add a one-time retry 15 minutes later.
                                        scheduleSingleUpdate(workManager, id, NETWORK_RETRY_DELAY)
                                    } else {
                                        updateWidget(
                                            id,
                                            filterRemovedError(filterWidgetWorkInfo, context, id)
                                        )
                                        // Handled as a removed filter: tapping opens the config
                                        // page, and refreshes slow to once a day.
                                        updateOnNewRefreshInterval(id, REFRESH_REPEAT_INTERVAL_NO_DEVICE_MINUTES)
                                    }
                                    emitter.onSuccess(Result.success())
                                }
                        )
                    }
                } ?: emitter.onSuccess(Result.success())
            } ?: emitter.onSuccess(Result.success())
        }
    }

    //Update refresh interval
    internal fun updateOnNewRefreshInterval(widgetId: Int, interval: Long) {
        // Compares the requested interval with the one this run was scheduled under. Example: a
        // run of the daily job (1440) succeeds and asks for 360; the two differ, so the work is
        // replaced by a 6-hour job whose first run is 6 hours away. Asking for the same interval
        // does nothing, so steady runs never replace their own work.
        val existingInterval = refreshInterval
        if (existingInterval != null && existingInterval != interval) {
            scheduleUniqueRefreshWorker(workManager, widgetId, interval, true)
        }
    }

    //Store widget info on new
    internal fun storeWidgetInfoOnNew(
        widgetInfoRefresh: FilterWidgetWorkInfo?,
        widgetInfo: FilterWidgetWorkInfo
    ) {
        // Data-class equality compares all six fields, so any change, such as a renamed label or
        // location, is written back. A null or identical refresh writes nothing.
        if (widgetInfoRefresh != null && widgetInfoRefresh != widgetInfo) {
            widgetDataRepository.apply {
                addFilterWidgetWorkInfo(widgetInfoRefresh)
            }
        }
    }

    // get filter last upload date from device
    private fun getLastUploadDate(device: FilterDevice): Instant? =
        device.sensorFilterValue?.lastDataUploadTS?.toDate("yyyy-MM-dd'T'HH:mm:ss", Locale.US)?.toInstant()

    // Map to FilterWidgetState
    internal fun getFilterWidgetState(data: FilterWidgetData): Single<Optional<FilterWidgetState>> =
        when (data) {
            is FilterWidgetData.IndoorDeviceData -> getFilterWidgetStateFromSmartFilter(data)
            is FilterWidgetData.FilterDeviceData -> getFilterWidgetStateFromSmartFilter(data)
            is FilterWidgetData.DeviceMissing -> Single.just(Optional.empty())
        }

    //Get FilterWidgetState form FilterDeviceData
    private fun getFilterWidgetStateFromSmartFilter(data: FilterWidgetData.FilterDeviceData): Single<Optional<FilterWidgetState>> =
        when (data.filterWidgetWorkInfo.type) {
            // Smart filters go through the outdated check on their last upload date before their
            // percentage is shown.
            AppWidgetFilter.Type.SMART_FILTER -> getFilterWidgetStateFromSmartFilter(data.filterDevice, data.filterWidgetWorkInfo)
            // Plain filters and air purifiers skip the outdated check and show remaining days. Any
            // other type, here SMART_AIR_PURIFIER, yields an empty Optional, which refreshWidget
            // shows as the removed-filter error.
            AppWidgetFilter.Type.FILTER, AppWidgetFilter.Type.AIR_PURIFIER -> getFilterWidgetStateFromFilter(data.filterDevice, data.filterWidgetWorkInfo)
            else -> Single.just(Optional.empty())
        }

    // Get FilterWidgetState form IndoorAirQualityDeviceData
    private fun getFilterWidgetStateFromSmartFilter(data: FilterWidgetData.IndoorDeviceData): Single<Optional<FilterWidgetState>> {
        // Non-null only when the last upload is more than 14 days old. A missing timestamp and a
        // recent one both leave it null and show the live level.
        val daysSinceUpdate =
            data.indoorAirQualityDeviceDataResponse.lastUploadTS?.toInstant()?.let {
                getDaysSinceLastUpload(it)
            }

        return if (daysSinceUpdate != null) {
            // Outdated indoor devices keep isBluetoothVisible false, because no updateBluetooth
            // call is made on this path.
            filterOutdatedError(data.filterWidgetWorkInfo, daysSinceUpdate).getToOptionalSingle()
        } else {
            data.toWidgetState()
        }
    }

    //Get Filter Widget state from a smart filter
    private fun getFilterWidgetStateFromSmartFilter(
        filter: FilterDevice,
        widgetInfo: FilterWidgetWorkInfo
    ): Single<Optional<FilterWidgetState>> {

        // getLastUploadDate parses lastDataUploadTS with the pattern yyyy-MM-dd'T'HH:mm:ss in
        // Locale.US. When sensorFilterValue or the timestamp is null, the outdated check is
        // skipped.
        val daysSinceUpdate = getLastUploadDate(filter)?.let {
            getDaysSinceLastUpload(it)
        }

        return if (daysSinceUpdate != null) {
            // commonErrorState leaves the Bluetooth flag false, so updateBluetooth sets it again
            // for this smart filter when the adapter is off.
            filterOutdatedError(widgetInfo, daysSinceUpdate).updateBluetooth(widgetInfo).getToOptionalSingle()
        } else {
            filter.getSmartFilterToWidgetState()
        }
    }

    //Get Filter Widget state from a filter
    private fun getFilterWidgetStateFromFilter(
        filter: FilterDevice,
        widgetInfo: FilterWidgetWorkInfo
    ): Single<Optional<FilterWidgetState>> {
        // toWidgetState yields a Maybe. When FilterLifeManager finds no range, the Maybe completes
        // empty and toSingle replaces it with the generic error.
        return filter.toWidgetState(widgetInfo).toSingle(widgetInfo)
    }

    // Map FilterWidgetState to Single of Optional FilterWidgetState
    private fun FilterWidgetState.getToOptionalSingle(): Single<Optional<FilterWidgetState>> = Single.just(Optional.of(this))

    // Map Maybe to Single of Optional FilterWidgetState
    private fun Maybe<Optional<FilterWidgetState>>.toSingle(widgetInfo: FilterWidgetWorkInfo): Single<Optional<FilterWidgetState>> =
        // Map empty Maybe<Optional<T>> to Single<Optional<T>>
        this.toSingle(genericError(widgetInfo).let {
            // Inside this extension, toSingle resolves to RxJava's Maybe.toSingle(defaultValue),
            // because a member function beats an extension of the same name. The fallback state is
            // built on every call, whether or not the Maybe turns out empty.
            Optional.of(it)
        })

    // Get days since last upload
    private fun getDaysSinceLastUpload(instant: Instant): Int? {
        // Returns whole days since the upload, rounded down by TimeUnit.convert, but only past the
        // 14-day cut-off; otherwise null. Example: an upload 20 days 5 hours ago gives 20, one
        // exactly 14 days ago is not before the cut-off and gives null, and 14 days 1 hour gives
        // 14.
        val currentInstant = Instant.now()
        return if (instant.isBefore(currentInstant.minus(DEVICE_UPDATE_THRESHOLD_DAYS, ChronoUnit.DAYS))) {
            TimeUnit.DAYS.convert(currentInstant.epochSecond - instant.epochSecond, TimeUnit.SECONDS).toInt()
        } else {
            null
        }
    }

    /**
     * True only when filterType equals FilterType.SENSOR.value. Combined with the adapter state,
     * it decides the Bluetooth hint.
     */
    private fun FilterDevice.getCanShowBluetooth() =
        FilterType.SENSOR.value == filterType

    //Get text for the filter location and name
    private fun FilterDevice.getProgressbarSubtitle() =
        "$filterLabel, $locationLabel"

    /**
     * Uses the labels saved with the widget rather than device data, so error states can still
     * name the device.
     */
    private fun FilterWidgetWorkInfo.getProgressBarSubtitle() =
        "$label, $locationLabel"

    /**
     * Kotlin string templates write a null argument as the text "null", so a null deviceLabel or
     * locationLabel appears that way.
     */
    internal fun progressBarSubtitle(deviceLabel: String?, locationLabel: String?) =
        "$deviceLabel, $locationLabel"

    // Get subtitle for the widget
    private fun FilterWidgetWorkInfo.getSubTitle(): String =
        context.getString(
            when (type) {
                // The when covers all four types with no else, so a new type needs a string
                // resource here.
                AppWidgetFilter.Type.SMART_FILTER -> R.string.widget_filter_widget_subtitle_smart_filter
                AppWidgetFilter.Type.FILTER -> R.string.widget_filter_widget_subtitle_filter
                AppWidgetFilter.Type.SMART_AIR_PURIFIER -> R.string.widget_filter_widget_subtitle_smart_air_purifier
                AppWidgetFilter.Type.AIR_PURIFIER -> R.string.widget_filter_widget_subtitle_air_purifier
            }
        )

    // Get the text for the progress bar
    private fun FilterDevice.getProgressbarTitle(widgetInfo: FilterWidgetWorkInfo, remaining: Int): String =
        when (widgetInfo.type) {
            // Smart types show the device's percentRemaining; the remaining argument is unused on
            // this branch.
            AppWidgetFilter.Type.SMART_FILTER, AppWidgetFilter.Type.SMART_AIR_PURIFIER ->
                context.getString(R.string.widget_filter_widget_progressbar_remaining_unit_percentage, percentRemaining)
            // remaining is passed twice: first as the quantity that picks the plural form, then as
            // the format argument. In English, 1 selects the singular text and 5 the plural one.
            AppWidgetFilter.Type.FILTER, AppWidgetFilter.Type.AIR_PURIFIER ->
                context.resources.getQuantityString(R.plurals.widget_filter_widget_progressbar_remaining_days, remaining, remaining)
        }


    // Map data to widget state
    private fun FilterDevice.toWidgetState(
        widgetInfo: FilterWidgetWorkInfo
    ) = FilterDeviceFactory.calculateRemainingDays(this).let { (remaining, total) ->
        filterLifeManager.getFilterLifeRange(total, remaining).map {
            // calculateRemainingDays yields remaining and total days, and
            // getFilterLifeRange(total, remaining) picks the colored range. The bar fill uses
            // percentRemaining while the title counts days, so the two come from different device
            // values.
            Optional.of(
                FilterWidgetState(
                    backgroundColor = Color.parseColor(it.color),
                    subtitle = widgetInfo.getSubTitle(),
                    title = it.name,
                    isBluetoothVisible = getCanShowBluetooth() && !isBluetoothEnabled,
                    progressbarTitle = getProgressbarTitle(widgetInfo, remaining),
                    progress = percentRemaining,
                    progressbarSubtitle = getProgressbarSubtitle(),
                    onClickPendingIntent = getAppIntent(context),
                )
            )
        }
    }

    //Get widget state from IndoorAirQualityDeviceData
    private fun FilterWidgetData.IndoorDeviceData.toWidgetState(): Single<Optional<FilterWidgetState>> =
        this.let { indoorAirQualityData ->
            indoorAirQualityData.indoorAirQualityDeviceDataResponse.rapInfo?.percentFilterLifeRemaining.let { percentFilterLifeRemaining ->
                val remaining = percentFilterLifeRemaining?:0

                // A null rapInfo or percentFilterLifeRemaining becomes 0, so the range, title and
                // bar all show an empty filter. The plain let without ?. runs for null too. The
                // Bluetooth hint is always off for these devices.
                filterLifeManager.getSmartFilterLifeRange(remaining)
                    .map { range ->

                        Optional.of(
                            FilterWidgetState(
                                backgroundColor = Color.parseColor(range.color),
                                subtitle = context.getString(R.string.widget_filter_config_header_smart_air_purifier),
                                title = range.name,
                                isBluetoothVisible = false,
                                progressbarTitle = context.getString(
                                    R.string.widget_filter_widget_progressbar_remaining_unit_percentage,
                                    remaining
                                ),
                                progress = remaining,
                                progressbarSubtitle = progressBarSubtitle(
                                    indoorAirQualityData.indoorAirQualityDeviceDataResponse.deviceLabel,
                                    this.filterWidgetWorkInfo.locationLabel
                                ),
                                onClickPendingIntent = getAppIntent(context)
                            )
                        )
                    }
            }
        }

    //Get widget state from a smart filter
    private fun FilterDevice.getSmartFilterToWidgetState(): Single<Optional<FilterWidgetState>> {
        // Range, title and bar all come from percentRemaining. getSmartFilterLifeRange returns a
        // Single, so this path either emits a state or errors and needs no generic fallback.
        return filterLifeManager.getSmartFilterLifeRange(percentRemaining).map {
            Optional.of(
                FilterWidgetState(
                    backgroundColor = Color.parseColor(it.color),
                    subtitle = context.getString(R.string.widget_filter_widget_subtitle_smart_filter),
                    title = it.name,
                    isBluetoothVisible = getCanShowBluetooth() && !isBluetoothEnabled,
                    progressbarTitle = context.getString(R.string.widget_filter_widget_progressbar_remaining_unit_percentage, percentRemaining),
                    progress = percentRemaining,
                    progressbarSubtitle = getProgressbarSubtitle(),
                    onClickPendingIntent = getAppIntent(context)
                )
            )
        }
    }

    //Update bluetooth flas on widget
    private fun FilterWidgetState.updateBluetooth(widgetInfo: FilterWidgetWorkInfo) =
        this.copy(
            isBluetoothVisible = widgetInfo.type == AppWidgetFilter.Type.SMART_FILTER && !isBluetoothEnabled
        )

    //Update the widget with the new state
    internal fun updateWidget(widgetId: Int, state: FilterWidgetState) {
        // Builds new RemoteViews from widget_filter on every call. AppWidgetManager then replaces
        // the full view of this widget id with them.
        val views = RemoteViews(context.packageName, R.layout.widget_filter).setFilterWidgetState(context, state)
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views)
    }

    /**
     * Base for every error state. It sets only the subtitle, the progress-bar subtitle and the app
     * click intent; color and title stay null and progress stays 0 of 100. A null widgetInfo gives
     * empty strings. The not-signed-in state overrides the bar subtitle, and the removed-filter
     * state swaps the click intent.
     */
    private fun commonErrorState(widgetInfo: FilterWidgetWorkInfo?) = FilterWidgetState(
        subtitle = widgetInfo?.getSubTitle().orEmpty(),
        progressbarSubtitle = widgetInfo?.getProgressBarSubtitle().orEmpty(),
        onClickPendingIntent = getAppIntent(context),
    )

    // Create the model for an error state in the case when the user is not signed in
    internal fun setNotSignedInError(widgetInfo: FilterWidgetWorkInfo) = commonErrorState(widgetInfo).copy(
        errorTitle = context.getString(R.string.widget_filter_widget_error_title_log_in),
        progressbarSubtitle = context.getString(R.string.widget_filter_widget_error_not_logged_in_device_name)
    )

    // Create the model for an error state in the case when a filter is removed
    internal fun filterRemovedError(widgetInfo: FilterWidgetWorkInfo, context: Context, widgetId: Int) =
        commonErrorState(widgetInfo).copy(
            errorTitle = context.getString(R.string.widget_filter_widget_error_title_filter_removed),
            errorSubtitle = context.getString(R.string.widget_filter_widget_error_subtitle_filter_removed),
            onClickPendingIntent = getConfigureFilterWidgetPendingIntent(context, widgetId)
        )

    // Create the model for an error state in the case of a general error
    internal fun genericError(widgetInfo: FilterWidgetWorkInfo) =
        commonErrorState(widgetInfo).copy(
            errorTitle = context.getString(R.string.widget_filter_widget_error_title_generic),
            errorSubtitle = context.getString(R.string.widget_filter_widget_error_subtitle_generic)
        )

    // Create the model for an error state in the case when the device data is outdated
    private fun filterOutdatedError(widgetInfo: FilterWidgetWorkInfo, daysSinceUpdate: Int) = commonErrorState(widgetInfo).copy(
        errorTitle = context.getString(R.string.widget_filter_widget_error_title_outdated_filter, daysSinceUpdate),
        errorSubtitle = context.getString(R.string.widget_filter_widget_error_subtitle_outdated_filter)
    )

    // Create the PendingIntent that will open the app
    internal fun getAppIntent(context: Context): PendingIntent {
        // Broadcasts to FilterWidgetProvider with ACTION_OPEN_APP. The widget id used here is the
        // worker's input id, not a parameter.
        return Intent(context, FilterWidgetProvider::class.java).apply {
            action = FilterWidgetProvider.ACTION_OPEN_APP
            // The same id, or 0 when absent, is also the request code. Each widget therefore keeps
            // its own PendingIntent, and FLAG_UPDATE_CURRENT rewrites only that widget's extras.
            putExtra(KEY_WIDGET_ID, widgetId)
        }.let {
            // The action differs from the config intent's action. That keeps the two
            // PendingIntents distinct whatever request codes they use.
            PendingIntent.getBroadcast(
                context,
                widgetId ?: 0,
                it,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
    }

    // Create PendingIntent that will open the widget config to the filter selection
    private fun getConfigureFilterWidgetPendingIntent(context: Context, widgetId: Int) = Intent(context, FilterWidgetProvider::class.java).apply {
        // Called only from filterRemovedError. Tapping a widget in the removed state asks
        // FilterWidgetProvider to open the filter selection page.
        action = FilterWidgetProvider.ACTION_OPEN_FILTER_CONFIG_PAGE
        putExtra(KEY_WIDGET_ID, widgetId)
    }.let {
        // The widgetId parameter is the request code, so this intent stays separate from other
        // widgets' config intents.
        PendingIntent.getBroadcast(
            context,
            widgetId,
            it,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }
}
