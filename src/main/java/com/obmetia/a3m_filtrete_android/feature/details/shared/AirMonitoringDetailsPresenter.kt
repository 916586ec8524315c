/*
 * Shows a device's air quality history on a chart and keeps the values around the selected chart
 * point in step with the view. Changing the device or the time period moves the selected point to
 * the newest sample and loads details: cached data first, remote data when the cache fails. A
 * loaded result replaces the device's entry in the shared `devices` list, and then the chart is
 * filled with real or placeholder data. Chart scroll callbacks update the selected point and
 * recolour the view from the matching measure range. Subclasses supply loading, merging and the
 * freshness check through the abstract hooks.
 */
package com.obmetia.a3m_filtrete_android.feature.details.shared

import com.obmetia.a3m_filtrete_android.data.model.enums.SpeckPeriod
import com.obmetia.a3m_filtrete_android.data.model.network.DeviceDataSampleResponse
import com.obmetia.a3m_filtrete_android.data.model.network.DeviceDataValuesResponse
import com.obmetia.a3m_filtrete_android.data.model.network.DeviceMeasureRangeResponse
import com.obmetia.a3m_filtrete_android.data.repository.DashboardRepository
import com.obmetia.a3m_filtrete_android.feature.details.shared.base.DetailsPresenter
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.AirMonitorDevice
import com.obmetia.a3m_filtrete_android.shared.extensions.toFormattedHourOfDay
import com.obmetia.a3m_filtrete_android.shared.provider.LocationProvider
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.obmetia.lib.utils.extensions.parseColorIntSafely
import com.obmetia.lib.utils.extensions.toDefaultUpperCase
import com.obmetia.magiccharts.core.ChartRange
import com.obmetia.magiccharts.core.ChartValue
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.Date
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.roundToInt

abstract class AirMonitoringDetailsPresenter<T : AirMonitorDevice, V : AirMonitoringDetailsContract.View<T>>(
        view: V,
        selectedDevicePosition: Int,
        deviceId: String?,
        selectedTimeSpeckPeriod: SpeckPeriod,
        locationProvider: LocationProvider,
        dashboardRepository: DashboardRepository,
        private val analyticsTrigger: AnalyticsTrigger,
        devices: MutableList<T>
) : DetailsPresenter<T, V>(
        view,
        selectedDevicePosition,
        deviceId,
        locationProvider,
        dashboardRepository,
        devices
), AirMonitoringDetailsContract.Presenter {

    /**
     * Read by `toHour`, so it only affects the hour labels of the DAY period.
     */
    override var is24HourFormat: Boolean = false
    /**
     * Device count seen at the previous list load. It stays 0 until the first load, so the first
     * load does not fetch details by itself.
     */
    private var numberOfDevices = 0
    /**
     * When true, the next list load reloads details even if the device count has not changed. It
     * is cleared after each successful details load.
     */
    private var updateDetails = false

    /**
     * Becomes false after the first successful details load. Subclasses read it to decide whether
     * layout changes animate.
     */
    protected var animateLayoutUpdates = true

    final override var selectedTimeSpeckPeriod: SpeckPeriod = selectedTimeSpeckPeriod
        protected set

    /**
     * Shared by every scroll, reset and bind step. Device and period changes move it to the newest
     * sample's index.
     */
    protected val selectedChartPoint = ChartPoint(-1, 0F, 0F, 0F)

    final override fun onDeviceListLoaded() {
        selectedChartPoint.reset(devices[selectedDevicePosition].airQualityIndexBucket.samples.lastIndex)
        view.createChart()
        if (shouldUpdateDetails()) {
            loadDetailsFor(selectedTimeSpeckPeriod)
        }
        numberOfDevices = devices.size
    }

    /**
     * `&&` binds tighter than `||`, so this reads as (a previous count exists and the count
     * changed) or the flag is set. For example, 2 devices before and 3 now means a reload, while 0
     * before means no reload unless `updateDetails` is true.
     */
    private fun shouldUpdateDetails() =
            numberOfDevices > 0 && devices.size > 0 && numberOfDevices != devices.size || updateDetails

    protected override fun onDeviceSelectionChanged() {
        selectedChartPoint.reset(devices[selectedDevicePosition].airQualityIndexBucket.samples.lastIndex)
        loadDetailsFor(selectedTimeSpeckPeriod)
    }

    final override fun onDaySpeckPeriodSelected() {
        onTimeSpeckPeriodSelected(SpeckPeriod.DAY)
    }

    final override fun onMonthSpeckPeriodSelected() {
        onTimeSpeckPeriodSelected(SpeckPeriod.MONTH)
    }

    final override fun onYearSpeckPeriodSelected() {
        onTimeSpeckPeriodSelected(SpeckPeriod.YEAR)
    }

    /**
     * The period is stored before loading because `loadDetailsFor` passes the field, not its
     * argument, to the loaders. The analytics event is sent after the load has been started.
     */
    private fun onTimeSpeckPeriodSelected(period: SpeckPeriod) {
        selectedTimeSpeckPeriod = period
        selectedChartPoint.reset(devices[selectedDevicePosition].airQualityIndexBucket.samples.lastIndex)
        loadDetailsFor(selectedTimeSpeckPeriod)

        analyticsTrigger.airMonitoringDetailsSegmentChanged(period.toString())
    }

    /**
     * Only chart updates use `period`; the loaders read `selectedTimeSpeckPeriod`. The remote
     * Single is built up front but only subscribed when the cached one errors. Work is subscribed
     * on the io scheduler, and the mapping and all view updates happen on the main thread. Final
     * errors are handled in `doOnError`, so the subscribe callbacks are empty.
     */
    private fun loadDetailsFor(period: SpeckPeriod) {
        // Cached data first, remote data when the cache fails
        val disposable = loadCachedDetailsFor(devices[selectedDevicePosition], selectedTimeSpeckPeriod)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError {
                    // A cache failure only logs the error and shows the loading state while the
                    // remote request runs.
                    it.printStackTrace()
                    view.showLoadingState()
                }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .onErrorResumeNext(loadRemoteDetailsFor(devices[selectedDevicePosition], selectedTimeSpeckPeriod))
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    // Merges the fetched values into the current device, producing the detailed
                    // device stored below.
                    createDetailedDeviceFrom(devices[selectedDevicePosition], detailsData = it)
                }
                .doOnSuccess {
                    // Storing the result in `devices` before the chart calls means later scroll
                    // callbacks bind against the newly loaded samples.
                    updateDetails = false
                    animateLayoutUpdates = false
                    devices[selectedDevicePosition] = it
                    updateChartState(it, period)
                    changeLastUpdateInformation(it)
                    deviceLoaded(it)
                }
                .doOnError {
                    // Reached when both cache and remote fail. The chart gets placeholder data and
                    // the last-update text is hidden.
                    it.printStackTrace()
                    insertEmptyDataIntoChart(devices[selectedDevicePosition], period)
                    view.hideLastUpdateText()
                }
                .doFinally { view.hideLoadingState() }
                .subscribe({ }, { })
        // Registered with the base presenter's disposables so the subscription can be cleared
        // together with the others.
        addToDisposables(disposable)
    }

    protected fun updateChartState(device: T, period: SpeckPeriod) {
        if (hasUpToDateData(device)) {
            onUpToDate(device, period)
        } else {
            onOutdated(device, period)
        }
    }

    /**
     * With only one sample there is nothing to scroll, so the point is moved to index 0 and bound
     * at once.
     */
    private fun onUpToDate(device: T, period: SpeckPeriod) {
        if (hasOnlyOneSample(device)) {
            selectedChartPoint.resetToSingleValueChart()
            bindToView(device)
        }
        insertDataIntoChart(device, period)
    }

    /**
     * Outdated data is charted as empty, whatever samples the device holds.
     */
    private fun onOutdated(device: T, period: SpeckPeriod) {
        insertEmptyDataIntoChart(device, period)
    }

    private fun hasOnlyOneSample(device: T) = device.airQualityIndexBucket.samples.size == 1

    /**
     * Sorting by timestamp puts chart values in chronological order. The period's ordinal tells
     * the view which period layout to use.
     */
    private fun insertDataIntoChart(device: T, period: SpeckPeriod) {
        view.replaceChartDataWith(
                toChartValues(
                        samples = device.airQualityIndexBucket.samples.sortedBy { sample -> sample.timestamp },
                        period = period
                ),
                toChartRanges(ranges = device.airQualityIndexBucket.measureRanges),
                period.ordinal
        )
    }

    /**
     * Colour 0 keeps the range bounds but hides the bands. With no ranges at all, five default
     * ranges are used instead.
     */
    private fun insertEmptyDataIntoChart(device: T, period: SpeckPeriod) {
        val ranges =
                toInvisibleChartRanges(ranges = device.airQualityIndexBucket.measureRanges)
                        .takeIf { it.isNotEmpty() }
                        ?: listOf(ChartRange(), ChartRange(), ChartRange(), ChartRange(), ChartRange())

        view.replaceChartDataWithEmpty(listOf(ChartValue()), ranges, period.ordinal)
        view.notifyEmptyChartSelected()
    }

    /**
     * For example, a DAY sample is labelled with its hour, a MONTH sample with "17" for the 17th,
     * and a YEAR sample with an abbreviated month name.
     */
    private fun extractLabel(date: Date, period: SpeckPeriod) = when (period) {
        SpeckPeriod.DAY -> toHour(date = date)
        SpeckPeriod.MONTH -> toDay(date = date)
        SpeckPeriod.YEAR -> toMonth(date = date)
    }

    private fun toHour(date: Date): String {
        return date.toFormattedHourOfDay(is24HourFormat)
    }

    private fun toDay(date: Date): String {
        return Calendar.getInstance().run {
            time = date
            get(Calendar.DAY_OF_MONTH)
        }.toString()
    }

    private fun toMonth(date: Date) = Calendar.getInstance().run {
        time = date
        getName(get(Calendar.MONTH))
    }

    /**
     * `% 12` keeps the index inside the months array; `Calendar.UNDECIMBER` (12) maps to 0. Names
     * come from the default locale, upper-cased and cut to three characters, so "January" becomes
     * "JAN" in English.
     */
    private fun getName(index: Int) =
            DateFormatSymbols().months[index % 12]
                    .toDefaultUpperCase()
                    .take(3)

    private fun toChartValues(samples: List<DeviceDataSampleResponse>, period: SpeckPeriod) =
            samples.map { ChartValue(
                    value = it.dataValue.toFloat(),
                    label = extractLabel(it.timestamp, period)
            ) }

    private fun toChartRanges(ranges: List<DeviceMeasureRangeResponse>) =
            ranges.map { ChartRange(
                    name = it.name,
                    colorRGB = it.startColor.parseColorIntSafely(),
                    minValue = it.minValue.toFloat(),
                    maxValue = it.maxValue.toFloat()
            ) }

    private fun toInvisibleChartRanges(ranges: List<DeviceMeasureRangeResponse>) =
            ranges.map { ChartRange(
                    name = it.name,
                    colorRGB = 0,
                    minValue = it.minValue.toFloat(),
                    maxValue = it.maxValue.toFloat()
            ) }

    /**
     * The selected index is the rounded scroll position, so a raw position of 3.6 selects sample
     * 4.
     */
    final override fun onChartScrolled(precedingValue: Float, rawPosition: Float, followingValue: Float) {
        selectedChartPoint.update(rawPosition.roundToInt(), precedingValue, rawPosition, followingValue)
        bindToView(device = devices[selectedDevicePosition])
    }

    private fun bindToView(device: T) {
        // Ignores positions past the end of the current samples, for example after a reload
        // returned fewer samples.
        if (selectedChartPoint.position > device.airQualityIndexBucket.samples.lastIndex) return

        val sample = device.airQualityIndexBucket.samples[selectedChartPoint.position]
        // Uses the first range whose `fits` accepts the value. If no range matches, the view is
        // left unchanged.
        val range = device.airQualityIndexBucket.measureRanges.firstOrNull { it.fits(sample.dataValue) }

        if (range != null) {
            view.notifyChartPointColorChanged(
                    startColor = range.startColor.parseColorIntSafely(),
                    endColor = range.endColor.parseColorIntSafely()
            )
            view.updateDataOnCard(selectedDevicePosition)
        }
    }

    /**
     * Fades between points: alpha is 1 when the neighbouring values differ by less than 0.1.
     * Otherwise, take the distance to the nearest index, capped at 0.5, as a fraction of 0..0.5
     * and subtract it from 1. For example, raw 2.3 gives 0.3 / 0.5 = 0.6 and alpha 0.4, and raw
     * 2.5 gives alpha 0.
     */
    protected fun computeAlpha(precedingValue: Float, followingValue: Float, rawPosition: Float) =
            if (precedingValue isCloseTo followingValue)
                1F
            else
                1 - (abs(rawPosition.roundToInt() - rawPosition) limitTo 0.5F percentage 0F..0.5F)

    private infix fun Float.isCloseTo(another: Float) = abs(this - another) < 0.1F

    /**
     * Fraction of the way from the range start to its end, so 0.3 in 0..0.5 gives 0.6.
     */
    private infix fun Float.percentage(range: ClosedRange<Float>) = abs(this - range.start) / abs(range.endInclusive - range.start)

    private infix fun Float.limitTo(limit: Float) = min(this, limit)

    override fun onDeviceSettingsAction() {
        view.showDeviceSettings()
    }

    /**
     * An error from this Single triggers the remote fallback in `loadDetailsFor`.
     */
    protected abstract fun loadCachedDetailsFor(selectedDevice: T, selectedSpeckPeriod: SpeckPeriod): Single<DeviceDataValuesResponse>

    protected abstract fun loadRemoteDetailsFor(selectedDevice: T, selectedSpeckPeriod: SpeckPeriod): Single<DeviceDataValuesResponse>

    /**
     * The returned device replaces the list entry at the selected position.
     */
    protected abstract fun createDetailedDeviceFrom(outdatedDevice: T, detailsData: DeviceDataValuesResponse): T

    /**
     * Decides between the real chart and the empty placeholder chart.
     */
    protected abstract fun hasUpToDateData(device: T): Boolean

    protected abstract fun changeLastUpdateInformation(device: T)

    /**
     * Called last on success, after the chart and last-update information are updated. It does
     * nothing by default.
     */
    protected open fun deviceLoaded(device: T) {

    }

    /**
     * `position` is the index of the selected sample. The other fields hold the last raw scroll
     * data, and `reset` sets the raw position equal to the index with zero neighbour values.
     */
    data class ChartPoint(var position: Int, var precedingValue: Float, var rawPosition: Float, var followingValue: Float) {

        fun reset(position: Int) {
            update(position, 0F, position.toFloat(), 0F)
        }

        fun resetToSingleValueChart() {
            update(0, 0F, 0F, 0F)
        }

        fun update(
                position: Int,
                precedingValue: Float,
                rawPosition: Float,
                followingValue: Float
        ) {
            this.position = position
            this.precedingValue = precedingValue
            this.rawPosition = rawPosition
            this.followingValue = followingValue
        }
    }
}
