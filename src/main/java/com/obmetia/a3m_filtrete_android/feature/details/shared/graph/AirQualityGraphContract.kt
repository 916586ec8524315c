/*
 * Defines the two-way MVP contract of the air quality graph screen. The View passes user actions,
 * chart gestures and lifecycle events to the Presenter. The Presenter answers through View
 * methods: it draws and extends the chart, fills value and data-gap labels, sets tabs and
 * background color, announces changes to accessibility services and shows loading or error
 * dialogs. Both sides extend DisposableContract, and AirQualityGraphFragment disposes its
 * presenter from onDestroyView.
 */
package com.obmetia.a3m_filtrete_android.feature.details.shared.graph

import com.obmetia.a3m_filtrete_android.data.model.enums.Period
import com.obmetia.a3m_filtrete_android.data.model.enums.Pollutant
import com.obmetia.a3m_filtrete_android.shared.base.contract.DisposableContract
import com.obmetia.a3m_filtrete_android.shared.utils.OnItemSelectedListener
import com.obmetia.magiccharts.chart.LineChartView

interface AirQualityGraphContract {

    /**
     * Extending OnItemSelectedListener<Pollutant> lets the fragment pass the presenter directly to
     * the pollutant selector component.
     */
    interface Presenter : DisposableContract.Presenter, OnItemSelectedListener<Pollutant> {
        fun initialize(device: GraphDevice, pollutant: Pollutant)
        fun onInfoAction()
        fun onCancelAction()
        fun onTap()
        fun onTryAgainAction()
        /**
         * AirQualityGraphFragment calls this when the chart's pagination listener fires.
         */
        fun onGraphStartLimitReached()
        fun onMove(chartValue: LineChartView.ChartValue, range: LineChartView.ChartRange?)
        fun onPeriodSelected(period: Period)
        /**
         * Receives the chart's start and end edge flags directly from the chart's reach-edges
         * callback.
         */
        fun reachOnEdgeScreen(onTop: Boolean, onBottom: Boolean)
        /**
         * May return null; the fragment puts the result directly into its accessibility strings.
         */
        fun retrieveDateFromChartValue(chartValue: LineChartView.ChartValue): String?
        fun triggerScreenViewAnalyticsEvent(startTrace: Boolean = false)
    }

    interface View : DisposableContract.View {
        fun updatePollutant(pollutant: Pollutant)
        fun fillName(name: String)
        fun setupTabs(shouldSelectFirstTab: Boolean)
        /**
         * isAnimated defaults to true; in both cases the fragment cancels any transition already
         * running.
         */
        fun changeBackgroundColor(color: Int, isAnimated: Boolean = true)
        fun setupChart(
            toChartValueList: List<LineChartView.ChartValue>,
            chartRanges: List<LineChartView.ChartRange>,
            yRanges: List<LineChartView.YRange>,
            period: Period,
            visibleXPoints: Int,
            labelsByScreen: Int,
        )

        fun updateTabState(period: Period)
        fun updateLabelsContentDescription(
            roomName: String,
            statusRange: String,
            value: Float,
            date: String,
            unit: String? = null
        )

        fun updateDataGapLabelsContentDescription(roomName: String, date: String)
        fun announceNewPageLoaded(date: String)
        fun addChartData(listOfChartValue: List<LineChartView.ChartValue>)

        fun showGraphValueContent(status: String, value: Float, unit: String, date: String)
        fun showGraphDataGapContent(date: String)

        fun resetGraphPage()

        fun goBackToPreviousScreen()
        fun showInfoScreen()

        fun hapticFeedback()
        fun showLoading()
        fun hideLoading()

        fun showSystemError()

        fun announceReachEdges(isLeftEdge: Boolean)
    }
}
