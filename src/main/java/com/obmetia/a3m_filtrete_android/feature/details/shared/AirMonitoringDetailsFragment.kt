/*
 * Base fragment that implements the chart and last-update parts of the air-monitoring view
 * contract for any device and presenter type. onCreate hands the device's 24-hour setting to the
 * presenter and builds the pager adapter, page listener and config factory. createChart then
 * creates the scroll callback and wires three tab pages, so it must run before either
 * replaceChartData method. Tab changes and chart scrolls flow back to the presenter, which answers
 * by sending new values that replace the chart on one page.
 */
package com.obmetia.a3m_filtrete_android.feature.details.shared

import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.details.shared.base.DetailsFragment
import com.obmetia.a3m_filtrete_android.feature.details.shared.chart.ChartConfigFactory
import com.obmetia.a3m_filtrete_android.feature.details.shared.chart.ChartPagerAdapter
import com.obmetia.a3m_filtrete_android.feature.details.shared.chart.ChartPointPositionCallback
import com.obmetia.a3m_filtrete_android.feature.details.shared.chart.ChartViewPager
import com.obmetia.a3m_filtrete_android.feature.details.shared.chart.OnChartPageChangedListener
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.AirMonitorDevice
import com.obmetia.a3m_filtrete_android.shared.extensions.toLastUpdateText
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.obmetia.magiccharts.core.ChartConfig
import com.obmetia.magiccharts.core.ChartRange
import com.obmetia.magiccharts.core.ChartValue
import com.obmetia.magiccharts.views.LineChartView
import com.google.android.material.tabs.TabLayout
import org.koin.android.ext.android.inject
import java.util.Date

abstract class AirMonitoringDetailsFragment<T: AirMonitorDevice, P: AirMonitoringDetailsContract.Presenter> :
    DetailsFragment<T, P>(),
    AirMonitoringDetailsContract.View<T> {

    /**
     * Subclasses must assign these three views before createChart or the last-update methods run,
     * or the lateinit access throws.
     */
    protected lateinit var chartViewPager: ChartViewPager
    protected lateinit var layoutChartTimeOptions: TabLayout
    protected lateinit var textViewLastUpdateTime: TextView
    private lateinit var chartPagerAdapter: ChartPagerAdapter
    private lateinit var chartPagerListener: OnChartPageChangedListener
    private lateinit var chartCallback: LineChartView.ChartCallbacks
    private lateinit var chartConfigFactory: ChartConfigFactory
    /**
     * Resolved lazily through Koin and only handed to the chart scroll callback.
     */
    private val analyticsTrigger by inject<AnalyticsTrigger>()

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the host is not an AppCompatActivity; the same holds for every
        // requireActivity cast below.
        presenter.is24HourFormat = DateFormat.is24HourFormat(requireActivity() as AppCompatActivity)
        setUpChart()
    }

    /**
     * Only the selected period is kept across recreation; chart data is not saved.
     */
    final override fun saveInstanceStateTo(bundle: Bundle) {
        bundle.putSerializable(
            ARGUMENT_KEY_SELECTED_TIME_PERIOD,
            presenter.selectedTimeSpeckPeriod
        )
    }

    private fun setUpChart() {
        chartConfigFactory = ChartConfigFactory(requireActivity() as AppCompatActivity)
        chartPagerAdapter = ChartPagerAdapter()
        chartPagerListener = OnChartPageChangedListener(
            onDaySelected = {
                presenter.onDaySpeckPeriodSelected()
            }, onMonthSelected = {
                presenter.onMonthSpeckPeriodSelected()
            }, onYearSelected = {
                presenter.onYearSpeckPeriodSelected()
            }
        )
    }

    override fun createChart() {
        // A new callback is built on each call, and only charts created afterwards in replaceChart
        // receive it.
        chartCallback = ChartPointPositionCallback(
            positionListener = object : ChartPointPositionCallback.PositionListener {
                override fun onPositionChanged(precedingValue: Float, rawPosition: Float, followingValue: Float) {
                    presenter.onChartScrolled(precedingValue, rawPosition, followingValue)
                }
            },
            analyticsTrigger
        )
        // The guard lets createChart run more than once without adding duplicate tabs; the empty
        // views are placeholders that updateView later swaps for real charts.
        if (chartPagerAdapter.count == 0) {
            chartPagerAdapter.addView(
                view = View(context),
                title = getString(R.string.chart_tab_day_title)
            )
            chartPagerAdapter.addView(
                view = View(context),
                title = getString(R.string.chart_tab_month_title)
            )
            chartPagerAdapter.addView(
                view = View(context),
                title = getString(R.string.chart_tab_year_title)
            )
        }
        chartViewPager.adapter = chartPagerAdapter
        layoutChartTimeOptions.visibility = View.VISIBLE
        layoutChartTimeOptions.setupWithViewPager(chartViewPager)
        // Removing before adding keeps a single registration, so repeated createChart calls don't
        // send each tab change to the presenter twice.
        chartViewPager.removeOnPageChangeListener(chartPagerListener)
        chartViewPager.addOnPageChangeListener(chartPagerListener)
    }

    override fun replaceChartDataWith(
        chartValues: List<ChartValue>,
        chartRanges: List<ChartRange>,
        chartTabPosition: Int
    ) {
        // The viewport spans the gaps between points, for example 24 values give 23; an empty list
        // gives -1.
        val viewportPoints = chartValues.size - 1
        val chartConfig = chartConfigFactory.createDefault(viewportPoints)
        replaceChart(
            dataPoints = chartValues,
            valuesAxis = chartRanges,
            chartTabPosition = chartTabPosition,
            chartConfig = chartConfig
        )
    }

    override fun replaceChartDataWithEmpty(
        chartValues: List<ChartValue>,
        chartRanges: List<ChartRange>,
        chartTabPosition: Int
    ) {
        // Values and ranges are still passed, but with the empty config instead of one sized to
        // the data.
        val chartConfig = chartConfigFactory.createEmpty()
        replaceChart(
            dataPoints = chartValues,
            valuesAxis = chartRanges,
            chartTabPosition = chartTabPosition,
            chartConfig = chartConfig
        )
    }

    private fun replaceChart(
        dataPoints: List<ChartValue>,
        valuesAxis: List<ChartRange>,
        chartTabPosition: Int,
        chartConfig: ChartConfig
    ) {
        // A fresh chart view is built for every update rather than changing the existing one's
        // data.
        val chartView = LineChartView(
            requireActivity() as AppCompatActivity,
            chartRanges = valuesAxis,
            chartValues = dataPoints,
            chartConfig = chartConfig,
            listener = chartCallback,
            0
        )
        // Only the page at chartTabPosition is swapped, so a position of 1 replaces the month
        // chart.
        chartPagerAdapter.updateView(chartView, chartTabPosition)
    }

    final override fun convertToLastUpdateText(date: Date): String {
        val resources = (requireActivity() as AppCompatActivity).resources
        return date.toLastUpdateText(resources)
    }

    final override fun showLastUpdate(text: String) {
        textViewLastUpdateTime.text = text
    }

    final override fun showPendingUpdateMessage() {
        textViewLastUpdateTime.setText(R.string.last_update_waiting_for_update_text)
    }

    final override fun hideLastUpdateText() {
        // Clears the text only; the view's visibility is left unchanged.
        textViewLastUpdateTime.text = ""
    }

    companion object {
        const val ARGUMENT_KEY_SELECTED_TIME_PERIOD = "ARGUMENT_KEY_SELECTED_TIME_PERIOD"
    }
}
