/*
 * Shows one air quality device passed in through the fragment arguments: a header with air
 * quality, particle count, weather and last update, plus a pager of line charts for the day, month
 * and year periods. onViewCreated maps the device to a DeviceDetailViewModel and picks either an
 * empty layout or a filled header and chart. Each selected tab asks the presenter for that
 * period's data, and the returned lambda from prepareUpdateView rebuilds that tab's chart page.
 * The presenter's currentShownPeriod is the shared state: tab selection sets it, the saved state
 * bundle keeps it, and it picks the first tab shown.
 */
package com.obmetia.a3m_filtrete_android.main.devices

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.obmetia.a3m_filtrete_android.FiltreteApplication
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.analytic.MixpanelManager
import com.obmetia.a3m_filtrete_android.feature.details.shared.chart.ChartPagerAdapter
import com.obmetia.a3m_filtrete_android.main.SlideAndUpdateHeaderChartCallback
import com.obmetia.a3m_filtrete_android.model.AirQualityDevice
import com.obmetia.a3m_filtrete_android.model.InOutBaseDevice
import com.obmetia.a3m_filtrete_android.model.Period
import com.obmetia.a3m_filtrete_android.util.getColorCompat
import com.obmetia.a3m_filtrete_android.util.getTimeAgo
import com.obmetia.a3m_filtrete_android.util.inflate
import com.obmetia.a3m_filtrete_android.util.logTerribleFailure
import com.obmetia.a3m_filtrete_android.util.parseColorSafely
import com.obmetia.a3m_filtrete_android.util.setColor
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible
import com.obmetia.a3m_filtrete_android.util.localisation.SupportedTemperatureUnits
import com.obmetia.magiccharts.core.ChartConfig
import com.obmetia.magiccharts.core.ChartRange
import com.obmetia.magiccharts.core.ChartValue
import com.obmetia.magiccharts.core.XLabelPosition
import com.obmetia.magiccharts.core.YLabelPosition
import com.obmetia.magiccharts.views.LineChartView
import kotlinx.android.synthetic.main.fragment_device_detail.*

class DeviceDetailFragment : Fragment() {

    // Lazy, so the 24-hour setting is read from the context on first use, which happens in
    // initializeViews after the fragment has a context.
    private val deviceViewModelMapper: DeviceDetailViewModelMapper by lazy {
        DeviceDetailViewModelMapper(DateFormat.is24HourFormat(context))
    }

    private val mixPanelManager: MixpanelManager? by lazy {
        activity?.let { (it.applicationContext as FiltreteApplication).mixPanelManager }
    }

    // Null when the fragment has no arguments, and then onViewCreated sets nothing up. With
    // arguments but no EXTRA_DEVICE entry, the non-null cast fails, so the fragment must be
    // created through newInstance. If the activity is gone, the "today" label falls back to an
    // empty string.
    private val presenter: DeviceDetailPresenter? by lazy {
        arguments?.let {
            val isHourFormat24 = DateFormat.is24HourFormat(context)
            val device = it.getParcelable(EXTRA_DEVICE) as InOutBaseDevice
            DeviceDetailPresenter(isHourFormat24, device, activity?.getString(R.string.today) ?: "")
        }
    }

    // region Fragment LifeCycle methods

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null container nothing is inflated, so no view is created and onViewCreated does
        // not run.
        return container?.inflate(R.layout.fragment_device_detail)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are initialised only when both a context and a presenter exist.
        context?.let { context ->
            presenter?.let { presenter ->
                initializeViews(context, presenter)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the period being shown so the same tab can be selected again after recreation. A
        // null presenter stores null.
        outState.putSerializable(CURRENT_SHOWN_PERIOD, presenter?.currentShownPeriod)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The same restore also runs in onCreate. The safe cast leaves the presenter's period
        // unchanged when the bundle has no Period under this key.
        savedInstanceState?.let {
            (it.getSerializable(CURRENT_SHOWN_PERIOD) as? Period)?.let { period ->
                presenter?.currentShownPeriod = period
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            (it.getSerializable(CURRENT_SHOWN_PERIOD) as? Period)?.let { period ->
                presenter?.currentShownPeriod = period
            }
        }
    }

    // endregion

    // region Initialization

    private fun initializeViews(context: Context, presenter: DeviceDetailPresenter) {
        loadingProgressBar.setColor(R.color.default_blue)

        // The presenter's device must be an AirQualityDevice, otherwise this cast throws.
        val deviceViewModel = deviceViewModelMapper.mapDeviceDetailView(presenter.device as AirQualityDevice)
        val chartValues = deviceViewModel.chartValues
        val deviceMeasureRanges = deviceViewModel.deviceMeasureRanges

        // Example: if there are 24 chart values but no measure ranges, the second branch logs a
        // failure and falls back to the empty layout, the same as having no values.
        when {
            chartValues.isEmpty() -> createEmptyViews(context, presenter, deviceViewModel)
            deviceMeasureRanges.isEmpty() -> {
                logTerribleFailure("This chart has values but no ranges in ${javaClass}")
                createEmptyViews(context, presenter, deviceViewModel)
            }
            else -> populateViews(context, presenter, deviceViewModel)
        }
    }

    private fun createEmptyViews(
        context: Context,
        presenter: DeviceDetailPresenter,
        deviceViewModel: DeviceDetailViewModel
    ) {
        showNoOutdoorInfoOnHeader()
        createEmptyChart(context, presenter, deviceViewModel)
    }

    private fun populateViews(
        context: Context,
        presenter: DeviceDetailPresenter,
        deviceViewModel: DeviceDetailViewModel
    ) {
        setUpHeader(context, deviceViewModel)
        createChart(context, presenter, deviceViewModel)
    }

    private fun showNoOutdoorInfoOnHeader() {
        // Child 0 of the switcher is the no-information header and child 1 is the filled header.
        deviceInfoSwitcher.displayedChild = 0
    }

    private fun showInfoOnHeader() {
        deviceInfoSwitcher.displayedChild = 1
    }

    private fun updateWeatherInfo(context: Context, deviceViewModel: DeviceDetailViewModel) {
        if (deviceViewModel.hasWeatherInformation()) {
            // Builds a pair of displayed temperature text and unit string resource, chosen by the
            // celsius_is_default resource flag. The weather format string then takes the value,
            // the unit text and the humidity.
            val pair: Pair<String, Int> = if (context.resources.getBoolean(R.bool.celsius_is_default)) {
                SupportedTemperatureUnits.convert(
                    deviceViewModel.temperatureValue.toDouble(),
                    SupportedTemperatureUnits.CELSIUS,
                    SupportedTemperatureUnits.FAHRENHEIT
                ).toInt().toString() to R.string.celsius_unit
            } else {
                deviceViewModel.temperatureValue to R.string.fahrenheit_unit
            }
            val (temperatureValue, temperatureUnit) = pair
            weatherLabel.text = getString(
                deviceViewModel.weatherResId, temperatureValue, getString(temperatureUnit), deviceViewModel.humidityValue
            )
        } else weatherLabel.setVisible(false)
    }

    private fun setUpHeader(context: Context, deviceViewModel: DeviceDetailViewModel) {
        // Without a presenter the indoor illustration level is used.
        val isOutDoor = presenter?.isOutdoor ?: false
        illustrationImageView.setImageLevel(resources.getInteger(
            if (isOutDoor)
                R.integer.outdoor_illustration_image_level
            else
                R.integer.indoor_illustration_image_level
        ))
        cityLabel.text = deviceViewModel.header
        airQualityLabel.text = deviceViewModel.airQualityText
        airQualityLabel.setTextColor(parseColorSafely(deviceViewModel.airQualityTextColor))
        particlesLabel.text = getString(R.string.device_particle_count_and_unit, deviceViewModel.particlesValue, deviceViewModel.measureUnit)
        // A null last update leaves the label empty rather than stale.
        lastUpdateLabel.text = deviceViewModel.lastUpdate?.getTimeAgo(resources) ?: ""
        updateWeatherInfo(context, deviceViewModel)
        showInfoOnHeader()
    }

    private fun createEmptyChart(context: Context, presenter: DeviceDetailPresenter, deviceViewModel: DeviceDetailViewModel) {
        // The ranges keep their bounds but get colour 0, so the empty chart draws its bands
        // without the range colours.
        val chartRanges = deviceViewModel.chartRanges.map { it.copy(colorRGB = 0) }
        val adapter = ChartPagerAdapter()
        // one callback for each segment: day, month, year
        val chartCallbacks = listOf(
            SlideAndUpdateHeaderChartCallback(view!!, measureUnit = deviceViewModel.measureUnit),
            SlideAndUpdateHeaderChartCallback(view!!, measureUnit = deviceViewModel.measureUnit),
            SlideAndUpdateHeaderChartCallback(view!!, measureUnit = deviceViewModel.measureUnit)
        )
        // The callbacks above use the fragment's root view. The local name declared here shadows
        // it only from this line on. Only the first callback gets a page, and it has an empty
        // title.
        val view = generateEmptyChartView(context, chartCallbacks[0], chartRanges)
        adapter.addView(view, "")
        // The tab strip takes the chart's background so both look like one surface. The tabs are
        // not linked to the pager in this layout.
        timeOptionTabs.background = view.background
        chartViewPager.adapter = adapter

        // Still loads data for the remembered period. The update lambda skips rebuilding while the
        // view model has no chart values.
        selectItem(context, presenter, presenter.currentShownPeriod.ordinal, chartCallbacks, deviceViewModel, adapter)
    }

    private fun createChart(context: Context, presenter: DeviceDetailPresenter, deviceViewModel: DeviceDetailViewModel) {
        val adapter = ChartPagerAdapter()
        val chartValues = deviceViewModel.chartValues
        val chartRanges = deviceViewModel.chartRanges
        // one callback for each segment: day, month, year
        val chartCallbacks = listOf(
            SlideAndUpdateHeaderChartCallback(view!!, chartValues.size, deviceViewModel.measureUnit),
            SlideAndUpdateHeaderChartCallback(view!!, measureUnit = deviceViewModel.measureUnit),
            SlideAndUpdateHeaderChartCallback(view!!, measureUnit = deviceViewModel.measureUnit)
        )
        val view = generateChartView(context, chartCallbacks[0], chartValues, chartRanges)
        adapter.addView(view, getString(R.string.tab_chart_day))
        // The month and year pages are plain placeholders until selectItem's data replaces them
        // through updateView.
        val view2 = View(context)
        adapter.addView(view2, getString(R.string.tab_chart_month))
        val view3 = View(context)
        adapter.addView(view3, getString(R.string.tab_chart_year))
        timeOptionTabs.setupWithViewPager(chartViewPager)
        chartViewPager.adapter = adapter
        val currentShownPeriodOrdinal = presenter.currentShownPeriod.ordinal
        // The remembered page is set before the listener is added, so this change does not trigger
        // a second load. The explicit selectItem call below does the first load.
        chartViewPager.currentItem = currentShownPeriodOrdinal
        chartViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(tabPosition: Int) {
                selectItem(context, presenter, tabPosition, chartCallbacks, deviceViewModel, adapter)
            }
        })

        selectItem(context, presenter, presenter.currentShownPeriod.ordinal, chartCallbacks, deviceViewModel, adapter)
    }

    private fun selectItem(
        context: Context,
        presenter: DeviceDetailPresenter,
        tabPosition: Int,
        chartCallbacks: List<SlideAndUpdateHeaderChartCallback>,
        deviceViewModel: DeviceDetailViewModel,
        chartPagerAdapter: ChartPagerAdapter
    ) {
        // Uses the callback of the selected tab, so tabPosition must be 0 to 2 to stay within the
        // three callbacks.
        chartCallbacks[tabPosition].updateImageScrollPosition()

        // Any position other than 0 or 1 is treated as the year tab.
        val period = when (tabPosition) {
            0 -> Period.DAY
            1 -> Period.MONTH
            else -> Period.YEAR
        }
        // The analytics event gets the lowercase period name, for example "day".
        mixPanelManager?.eventOutdoorSegmentChanges(period.name.toLowerCase())
        presenter.currentShownPeriod = period
        showLoading(true)
        // The first lambda fills the chart and the second does nothing. The third waits
        // POST_INVALIDATE_DELAY (500 ms), then redraws the layout and hides the loading indicator.
        // Safe calls are used because the view may be gone by then.
        presenter.getDeviceDataByPeriod(
            period,
            prepareUpdateView(context, chartCallbacks, tabPosition, deviceViewModel, chartPagerAdapter), {
            }, {
                deviceDetailFragmentLayout?.postDelayed({
                    deviceDetailFragmentLayout?.postInvalidate()
                    showLoading(false)
                }, POST_INVALIDATE_DELAY)
            })
    }

    private fun prepareUpdateView(
        context: Context,
        chartCallbacks: List<SlideAndUpdateHeaderChartCallback>,
        tabPosition: Int,
        deviceViewModel: DeviceDetailViewModel,
        chartPagerAdapter: ChartPagerAdapter
    ): (List<ChartValue>) -> Unit {
        // The lambda captures tabPosition, so data always goes into the page of the tab that
        // requested it, even if the user has switched tabs meanwhile.
        return { chartValues ->
            if (deviceViewModel.chartValues.isNotEmpty()) {
                val chartCallback = chartCallbacks[tabPosition]
                // The point count is set before the chart view is built. generateEmptyChartView
                // overrides it with 1 for the empty cases.
                chartCallback.chartPointCount = chartValues.size
                val deviceMeasureRanges = deviceViewModel.deviceMeasureRanges

                val view = when {
                    chartValues.isEmpty() -> {
                        val ranges = deviceViewModel.chartRanges.map { it.copy(colorRGB = 0) }
                        generateEmptyChartView(context, chartCallback, ranges)
                    }
                    // Same fallback as initializeViews: values without measure ranges log a
                    // failure and draw the empty chart with colourless ranges.
                    deviceMeasureRanges.isEmpty() -> {
                        logTerribleFailure("This chart has values but no ranges in ${javaClass}")
                        val ranges = deviceViewModel.chartRanges.map { it.copy(colorRGB = 0) }
                        generateEmptyChartView(context, chartCallback, ranges)
                    }
                    else -> {
                        generateChartView(
                            context = context,
                            callback = chartCallback,
                            chartValues = chartValues,
                            chartRanges = deviceViewModel.chartRanges
                        )
                    }
                }

                // Replaces the placeholder or the older chart at this tab's page index.
                chartPagerAdapter.updateView(view, tabPosition)

                // Safe call because the data can arrive after the view has been destroyed.
                lastUpdateLabel?.text = deviceViewModel.lastUpdate?.getTimeAgo(resources) ?: ""
            }
        }
    }

    // INVISIBLE keeps the indicator's layout space, so showing and hiding it does not move other
    // views.
    internal fun showLoading(isVisible: Boolean) {
        loading?.apply {
            visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
        }
    }

    override fun onDestroy() {
        // The presenter is released before the fragment finishes its own destruction.
        presenter?.destroy()
        super.onDestroy()
    }

    // endregion

    // region Chart generation

    private fun generateEmptyChartView(
        context: Context,
        callback: SlideAndUpdateHeaderChartCallback,
        ranges: List<ChartRange>
    ): View {
        // An empty chart is drawn with one default value and starts at index 0. The callback's
        // count of 1 matches that single point.
        val chartConfig = buildChartConfig(context, 0)
        val chartValues = listOf(ChartValue())
        callback.chartPointCount = 1
        return LineChartView(context, ranges, chartValues, chartConfig, callback)
    }

    private fun generateChartView(
        context: Context,
        callback: SlideAndUpdateHeaderChartCallback,
        chartValues: List<ChartValue>,
        chartRanges: List<ChartRange>
    ): View {
        // Starts the chart at the last index, for example 23 for 24 values. Callers only reach
        // this with non-empty values, so the index is never negative.
        val chartConfig = buildChartConfig(context, chartValues.size - 1)
        return LineChartView(
            chartRanges = chartRanges,
            chartValues = chartValues,
            chartConfig = chartConfig,
            context = context,
            listener = callback
        )
    }

    // Shared by the empty and filled charts, so both use the same label positions, text size,
    // point spacing and colours. Only the initial index differs.
    private fun buildChartConfig(context: Context, initialIndex: Int): ChartConfig {
        val yLabelsPositionType = YLabelPosition.TOP
        val xLabelsPositionType = XLabelPosition.RIGHT
        val textSize = resources.getDimension(R.dimen.graph_text_size)
        val pointDistance = resources.getDimension(R.dimen.device_detail_data_point_distance)
        val axisColor = context.getColorCompat(R.color.cool_grey)
        val chartColor = context.getColorCompat(R.color.background)

        return ChartConfig(
            xLabelPosition = xLabelsPositionType,
            yLabelPosition = yLabelsPositionType,
            showDataLabels = true,
            labelTextSize =  textSize,
            distanceBetweenTwoConsecutiveDataPoints = pointDistance,
            labelColorRGB = axisColor,
            backgroundColorRGB = chartColor,
            initialIndex = initialIndex
        )
    }

    // endregion

    companion object {

        /**
         * This is how the device reaches the fragment: the presenter reads it back from the
         * arguments under EXTRA_DEVICE.
         */
        fun newInstance(
            device: InOutBaseDevice
        ): DeviceDetailFragment = DeviceDetailFragment().apply {
            arguments = Bundle().apply {
                putParcelable(EXTRA_DEVICE, device)
            }
        }

        private const val EXTRA_DEVICE = "DeviceDetailFragment.EXTRA_DEVICE"
        private const val CURRENT_SHOWN_PERIOD = "DeviceDetailFragment.CURRENT_SHOWN_PERIOD"
        /**
         * Milliseconds to wait after a load before redrawing the layout and hiding the loading
         * indicator.
         */
        private const val POST_INVALIDATE_DELAY = 500L

    }
}
