/*
 * Drives a pollutant history chart for one device: initialize stores the device and pollutant,
 * picks a starting period, configures AirQualityDataPagination, then loads range info and the
 * newest page. Period tabs, pollutant picks and scrolling to the chart's start each start a load
 * through the pagination object, wrapped by registerAsRetryActionAndRun so a failed load can be
 * repeated from the error dialog. Every load runs through completeRequest, which fetches on the io
 * scheduler and, on the main thread, builds or extends the chart and reports errors or data edges
 * to the view. onCancelAction rolls the period and pollutant back when a change did not finish
 * loading, and analytics events are fired alongside each load and gesture.
 */
package com.obmetia.a3m_filtrete_android.feature.details.shared.graph

import com.obmetia.a3m_filtrete_android.data.manager.AppPropertiesManager
import com.obmetia.a3m_filtrete_android.data.model.AirQualityData
import com.obmetia.a3m_filtrete_android.data.model.AirQualityDataPoint
import com.obmetia.a3m_filtrete_android.data.model.AirQualityHistoricalData
import com.obmetia.a3m_filtrete_android.data.model.RangeInfo
import com.obmetia.a3m_filtrete_android.data.model.enums.IndoorDeviceType
import com.obmetia.a3m_filtrete_android.data.model.enums.Period
import com.obmetia.a3m_filtrete_android.data.model.enums.Period.DAILY
import com.obmetia.a3m_filtrete_android.data.model.enums.Period.HOURLY
import com.obmetia.a3m_filtrete_android.data.model.enums.Period.MONTHLY
import com.obmetia.a3m_filtrete_android.data.model.enums.Period.YEARLY
import com.obmetia.a3m_filtrete_android.data.model.enums.Pollutant
import com.obmetia.a3m_filtrete_android.feature.details.shared.graph.AirQualityDataPagination.DataLimitReachedException
import com.obmetia.a3m_filtrete_android.shared.base.DisposablePresenter
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType
import com.obmetia.a3m_filtrete_android.shared.utils.toDeviceTypeName
import com.obmetia.lib.analytics.events.Graph
import com.obmetia.lib.analytics.events.types.AnalyticsEventTypes.GRAPH_VIEW_DURATION
import com.obmetia.lib.analytics.events.types.AnalyticsEventTypes.POLLUTANT_SELECTED
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.obmetia.lib.utils.extensions.logError
import com.obmetia.magiccharts.chart.LineChartView.ChartRange
import com.obmetia.magiccharts.chart.LineChartView.ChartValue
import com.obmetia.magiccharts.util.orZero

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Each subscription is passed to addToDisposables from DisposablePresenter, so it is tied to that
 * base class's disposal.
 */
class AirQualityGraphPresenter(
    private val view: AirQualityGraphContract.View,
    private val airQualityDataPagination: AirQualityDataPagination,
    private val appPropertiesManager: AppPropertiesManager,
    private val graphDataProvider: GraphDataProvider,
    private val analyticsTrigger: AnalyticsTrigger
) : DisposablePresenter(),
    AirQualityGraphContract.Presenter {
    /**
     * Set only in initialize; reading it earlier throws. onCancelAction compares it with the
     * pagination's selectedPeriod to decide how to undo a tab change.
     */
    private lateinit var selectedPeriod: Period
    /**
     * Set only in initialize; onMove reads its name for accessibility labels.
     */
    private lateinit var device: GraphDevice
    // Pollutant to restore when loading a newly selected one is cancelled
    private var oldPollutant: Pollutant? = null
    /**
     * Defaults are replaced by initialize.
     */
    private var deviceType: DeviceType = DeviceType.Indoor(IndoorDeviceType.RAP)
    private var pollutant: Pollutant = Pollutant.AQ
    /**
     * Stays empty when no range info is available; onTryAgainAction treats empty as a reason to
     * redo the whole range load rather than the last page request.
     */
    private var ranges: List<ChartRange> = emptyList()

    /**
     * One flag per period, false until that period has loaded once; the selected period's flag is
     * passed to loadLastPage, and completeRequest sets it to true on success.
     */
    private var shouldUpdatePageDateForHourly = false
    private var shouldUpdatePageDateForDaily = false
    private var shouldUpdatePageDateForMonthly = false
    private var shouldUpdatePageDateForYearly = false
    /**
     * Supplies the measure unit in onMove; null gives an empty unit string.
     */
    private var currentRangeInfo: RangeInfo? = null
    /**
     * Last load lambda, rerun by onTryAgainAction.
     */
    private var retryAction: (() -> Unit)? = null

    /**
     * Ensures a GraphView event fires only after its timer was started, and only once per start.
     */
    private var trackingViewDuration: Boolean = false

    override fun onDispose() {
        super.onDispose()
        // Only the hourly cache is cleared here.
        airQualityDataPagination.clearCache(Period.HOURLY)
    }

    /**
     * Must be called before any other presenter method, since it sets the lateinit fields. The
     * pagination is given the device, retention policy and last page before loadRanges starts the
     * first request.
     */
    override fun initialize(device: GraphDevice, pollutant: Pollutant) {
        this.pollutant = pollutant
        this.device = device
        // Example: an outdoor device opens on DAILY, an indoor one on HOURLY.
        this.selectedPeriod = if (device.deviceType.isOutdoor) DAILY else HOURLY

        deviceType = device.deviceType
        view.fillName(device.name)
        view.changeBackgroundColor(device.color, false)
        view.setupTabs(device.deviceType.isIndoor)

        val retentionPolicy = appPropertiesManager.getRetentionPolicy(deviceType)
        airQualityDataPagination.defineDevice(device, retentionPolicy)
        airQualityDataPagination.defineLastPage(device.lastUploadDate)

        startPollutantSelectedTracking()
        // trackOpenEvent is true here, so the first load reports an OpenedWithSuccess or
        // OpenedWithFailure event.
        loadRanges(true)
    }

    override fun onPeriodSelected(period: Period) {
        // Reselecting the current tab does not reload.
        if (selectedPeriod == period)
            return

        selectedPeriod = period

        loadNewestPage(trackPeriodEvent = true)
    }

    /**
     * Scrolling to the chart's start requests the next older page.
     */
    override fun onGraphStartLimitReached() {
        loadPreviousPage()
    }

    override fun onTryAgainAction() {
        // Empty ranges means the range info never loaded, so range info and the newest page are
        // both redone; otherwise only the last stored request repeats.
        if (ranges.isEmpty()) {
            loadRanges()
        } else {
            retryAction?.invoke()
        }
    }

    override fun onCancelAction() {
        when {
            // The pagination has no data for this period, so there is nothing to show and the
            // screen closes.
            airQualityDataPagination.isPeriodEmpty(selectedPeriod) -> {
                view.goBackToPreviousScreen()
            }
            // The pagination already holds this period, so only the chart page is reset.
            airQualityDataPagination.selectedPeriod == selectedPeriod -> {
                view.resetGraphPage()
                selectedPeriod = airQualityDataPagination.selectedPeriod
            }
            else -> {
                view.updateTabState(airQualityDataPagination.selectedPeriod)
                selectedPeriod = airQualityDataPagination.selectedPeriod
            }
        }

        // completeRequest clears oldPollutant on success, so a non-null value here means a
        // pollutant switch did not finish; the old pollutant and its ranges are restored.
        if (oldPollutant != null && pollutant != oldPollutant) {
            pollutant = oldPollutant!!
            loadRangeInfo()
            view.updatePollutant(pollutant)
        }
    }

    override fun onInfoAction() {
        view.showInfoScreen()
    }

    override fun onMove(chartValue: ChartValue, range: ChartRange?) {
        val date = retrieveDateFromChartValue(chartValue)
        // A point needs both a value and a range to show a reading; otherwise it is drawn as a
        // data gap with only its date.
        if (chartValue.value != null && range != null) {
            view.showGraphValueContent(range.name, chartValue.value.orZero(), currentRangeInfo?.measureUnit ?: "", date)
            view.changeBackgroundColor(range.startColor)
            view.updateLabelsContentDescription(device.name, range.name, chartValue.value!!, date, currentRangeInfo?.measureUnit)
        } else {
            view.showGraphDataGapContent(date)
            view.updateDataGapLabelsContentDescription(device.name, date)
        }
    }

    override fun onTap() {
        analyticsTrigger.triggerEvent(
            Graph.Tapping(
                deviceType.toDeviceTypeName(),
                pollutant.shortName,
                selectedPeriod.toAnalyticsValue()
            )
        )
    }

    /**
     * true starts the duration timer; false fires GraphView only if a timer is running. Example:
     * start, stop, stop fires one event.
     */
    override fun triggerScreenViewAnalyticsEvent(startTimer: Boolean) {
        if (startTimer) {
            trackingViewDuration = true
            analyticsTrigger.startEventTimer(GRAPH_VIEW_DURATION)
        } else if (trackingViewDuration) {
            trackingViewDuration = false
            analyticsTrigger.triggerEvent(
                Graph.GraphView(
                    deviceType.toDeviceTypeName(),
                    pollutant.shortName
                )
            )
        }
    }

    /**
     * Only ChartData carries a date; any other ChartValue gives an empty string.
     */
    override fun retrieveDateFromChartValue(chartValue: ChartValue): String = when (chartValue) {
        is AirQualityData.ChartData -> graphDataProvider.formatDate(selectedPeriod, chartValue.date, deviceType)
        else -> ""
    }

    override fun reachOnEdgeScreen(start: Boolean, end: Boolean) {
        // && binds tighter than ||, so this reads end || (start && no more pages). Nothing fires
        // while a load runs; the end edge always announces, the start edge only once no older
        // pages remain.
        if (!airQualityDataPagination.isLoading && (end || start && !airQualityDataPagination.canLoadMorePages)) {
            with(view) {
                hapticFeedback()
                announceReachEdges(start)
            }
        }
    }

    /**
     * The previous pollutant is kept before being replaced so onCancelAction can restore it if the
     * load fails.
     */
    override fun onItemSelected(item: Pollutant) {
        view.updatePollutant(item)
        oldPollutant = pollutant
        pollutant = item
        triggerPollutantSelected()
        startPollutantSelectedTracking()
        resetToStart()
        // forceLoadRemote asks the pagination for fresh data for the new pollutant.
        loadRanges(forceLoadRemote = true)
    }

    private fun resetToStart() {
        view.updateTabState(selectedPeriod)
    }

    /**
     * Range info is set before the newest page is requested, so setupChart in completeRequest
     * receives ranges for the current pollutant.
     */
    private fun loadRanges(
        trackOpenEvent: Boolean = false,
        forceLoadRemote: Boolean = false
    ) {
        loadRangeInfo()
        loadNewestPage(
            trackOpenEvent = trackOpenEvent,
            forceLoadRemote = forceLoadRemote
        )
    }

    private fun loadRangeInfo() {
        // Each Pollutant maps to its own range field; if no ranges are loaded, currentRangeInfo is
        // null and ranges becomes empty.
        appPropertiesManager.loadPollutantsRanges().let { pollutantsRanges ->
            currentRangeInfo = when (pollutant) {
                Pollutant.AQ -> pollutantsRanges?.airQualityIndexRangeInfo
                Pollutant.PM2_5 -> pollutantsRanges?.pmTwoPointFiveRangeInfo
                Pollutant.PM1 -> pollutantsRanges?.pmOneRangeInfo
                Pollutant.PM10 -> pollutantsRanges?.pmTenRangeInfo
            }
            ranges = graphDataProvider.generateChartRanges(currentRangeInfo).orEmpty()
        }
    }

    private fun loadNewestPage(
        trackOpenEvent: Boolean = false,
        trackPeriodEvent: Boolean = false,
        forceLoadRemote: Boolean = false
    ) {
        // The selected period's flag tells loadLastPage whether this period has loaded before.
        // Analytics use the last data point of the page.
        registerAsRetryActionAndRun {
            airQualityDataPagination.loadLastPage(
                selectedPeriod,
                shouldUpdatePageDateForSelectedPeriod(),
                forceLoadRemote
            )
                .doOnSuccess {
                    trackOpenOrPeriodEvent(
                        trackOpenEvent = trackOpenEvent,
                        trackPeriodEvent = trackPeriodEvent,
                        success = true,
                        isDataFromCache = it.isCached,
                        airQualityDataPoint = it.dataList.lastOrNull()?.values
                    )
                }
                .doOnError {
                    trackOpenOrPeriodEvent(
                        trackOpenEvent = trackOpenEvent,
                        trackPeriodEvent = trackPeriodEvent,
                        success = false
                    )
                }
                .completeRequest()
        }
    }

    private fun loadPreviousPage() {
        registerAsRetryActionAndRun {
            airQualityDataPagination.loadPreviousPage()
                .doOnSuccess { triggerPageViewEvent(true, it.isCached) }
                .doOnError {
                    // Reaching the data limit is not counted as a failed page view;
                    // completeRequest announces it as an edge instead.
                    if (it !is DataLimitReachedException) {
                        triggerPageViewEvent(false)
                    }
                }
                .completeRequest(isSetup = false, isPrevious = true)
        }
    }

    private fun trackOpenOrPeriodEvent(
        trackOpenEvent: Boolean,
        trackPeriodEvent: Boolean,
        success: Boolean,
        isDataFromCache: Boolean = false,
        airQualityDataPoint: AirQualityDataPoint? = null
    ) {
        // If both flags are set, only the open event fires.
        if (trackOpenEvent) {
            triggerOpenEvent(success, airQualityDataPoint)
        } else if (trackPeriodEvent) {
            triggerPeriodEvent(success, isDataFromCache)
        }
    }

    private fun triggerOpenEvent(success: Boolean, dataPoint: AirQualityDataPoint? = null) {
        // The reading sent matches the current pollutant; a missing data point or field is sent as
        // 0.
        val value = when (pollutant) {
            Pollutant.AQ -> dataPoint?.airQualityIndexValue
            Pollutant.PM2_5 -> dataPoint?.pmTwoPointFiveValue
            Pollutant.PM1 -> dataPoint?.pmOneValue
            Pollutant.PM10 -> dataPoint?.pmTenValue
        }

        analyticsTrigger.triggerEvent(
            if(success) {
                Graph.OpenedWithSuccess(deviceType.toDeviceTypeName(), pollutant.shortName, value ?: 0)
            } else {
                Graph.OpenedWithFailure(deviceType.toDeviceTypeName(), pollutant.shortName)
            }
        )
    }

    private fun triggerPeriodEvent(success: Boolean, isDataFromCache: Boolean = false) {
        analyticsTrigger.triggerEvent(
            if(!isDataFromCache) {
                Graph.TabView(
                    deviceType.toDeviceTypeName(),
                    pollutant.shortName,
                    selectedPeriod.toAnalyticsValue(),
                    success
                )
            } else {
                Graph.CachedTabView(
                    deviceType.toDeviceTypeName(),
                    pollutant.shortName,
                    selectedPeriod.toAnalyticsValue()
                )
            }
        )
    }

    private fun triggerPageViewEvent(success: Boolean, isDataFromCache: Boolean = false) {
        analyticsTrigger.triggerEvent(
            if(!isDataFromCache) {
                // The page index is read from the pagination when the event fires.
                Graph.DataPageView(
                    deviceType.toDeviceTypeName(),
                    pollutant.shortName,
                    selectedPeriod.toAnalyticsValue(),
                    success,
                    airQualityDataPagination.pageIndex
                )
            } else {
                Graph.CachedDataPageView(
                    deviceType.toDeviceTypeName(),
                    pollutant.shortName,
                    selectedPeriod.toAnalyticsValue(),
                    airQualityDataPagination.pageIndex
                )
            }
        )
    }

    private fun triggerPollutantSelected() {
        analyticsTrigger.triggerEvent(Graph.PollutantSelected(deviceType.toDeviceTypeName(), pollutant.shortName))
    }

    private fun startPollutantSelectedTracking() {
        analyticsTrigger.startEventTimer(POLLUTANT_SELECTED)
    }

    /**
     * Called with selectedPeriod from completeRequest after a successful load.
     */
    private fun setShouldUpdatePageDate(period: Period, value: Boolean) {
        when (period) {
            HOURLY -> shouldUpdatePageDateForHourly = value
            DAILY -> shouldUpdatePageDateForDaily = value
            MONTHLY -> shouldUpdatePageDateForMonthly = value
            YEARLY -> shouldUpdatePageDateForYearly = value
        }
    }

    private fun shouldUpdatePageDateForSelectedPeriod() = when (selectedPeriod) {
        HOURLY -> shouldUpdatePageDateForHourly
        DAILY -> shouldUpdatePageDateForDaily
        MONTHLY -> shouldUpdatePageDateForMonthly
        YEARLY -> shouldUpdatePageDateForYearly
    }

    private fun registerAsRetryActionAndRun(action: () -> Unit) {
        // Stored before running, so a request that fails can be rerun by onTryAgainAction.
        retryAction = action
        action()
    }

    /**
     * isSetup true builds the chart from scratch with ranges, y ranges and point and label counts
     * for the returned period; false appends the page and announces its date.
     */
    private fun Single<AirQualityHistoricalData>.completeRequest(isSetup: Boolean = true, isPrevious: Boolean = false) {
        addToDisposables(
            this
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { view.showLoading() }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess {
                    // Clearing oldPollutant makes a pollutant switch final, so onCancelAction no
                    // longer reverts it.
                    oldPollutant = null
                    // The next loadLastPage for this period receives true as its update-page-date
                    // argument.
                    setShouldUpdatePageDate(selectedPeriod, true)
                    it.dataList.map { chartData -> chartData.toChartData(pollutant) }
                        .also { chartData ->
                            if (isSetup) {
                                view.setupChart(
                                    chartData,
                                    ranges,
                                    graphDataProvider.generateYRanges(ranges),
                                    it.period,
                                    graphDataProvider.dataPointsAmount(it.period, deviceType),
                                    graphDataProvider.labelsAmountByViewWidth(it.period)
                                )
                            } else {
                                view.addChartData(chartData)
                            }
                        }
                    view.hideLoading()
                    if(!isSetup){
                        // The announced date is that of the last item in the newly loaded page.
                        view.announceNewPageLoaded(graphDataProvider.formatDateForAccessibilityPageLoaded(selectedPeriod, it.dataList.last()))
                    }

                }
                .doOnError {
                    logError(it)
                    view.hideLoading()
                    // The data limit is shown as an edge with haptic feedback, not as an error
                    // dialog.
                    if (it is DataLimitReachedException) {
                        view.hapticFeedback()
                        view.announceReachEdges(isPrevious)
                    } else {
                        view.showSystemError()
                    }
                }
                .subscribe({ }, { }))
    }
}
