/*
 * Pager adapter that builds one page per device view model from `view_outdoor_detail`.
 * `instantiateItem` inflates a page, adds it to the container and binds it. `destroyItem` removes
 * it again. The page view itself serves as the key object. Binding shows either an error child or
 * an info child of `deviceInfoSwitcher`, fills the labels and the accessibility description, and
 * adds a line chart. Clicking a page hands the listener a detail fragment for that page's index.
 */
package com.obmetia.a3m_filtrete_android.main

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.main.devices.DeviceDetailContainerFragment
import com.obmetia.a3m_filtrete_android.util.getColorCompat
import com.obmetia.a3m_filtrete_android.util.getTimeAgo
import com.obmetia.a3m_filtrete_android.util.inflate
import com.obmetia.a3m_filtrete_android.util.logTerribleFailure
import com.obmetia.a3m_filtrete_android.util.parseColorSafely
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible
import com.obmetia.magiccharts.core.ChartConfig
import com.obmetia.magiccharts.core.ChartValue
import com.obmetia.magiccharts.views.LineChartView
import kotlinx.android.synthetic.main.view_outdoor_detail.view.*

class MyAirChartPagerAdapter(
        private val devices: List<MyAirDeviceViewModel>,
        internal val listener: OnDeviceClickListener
) : PagerAdapter() {

    // Returning the inflated view as the key is why `isViewFromObject` compares the view with
    // `obj` and `destroyItem` casts `obj` to `View`.
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = container.inflate(R.layout.view_outdoor_detail)

        container.addView(view)
        bindView(view, position)

        return view
    }

    // `position` indexes `devices` directly, so it must lie in `0 until getCount()`.
    private fun bindView(view: View, position: Int) {
        val viewModel = devices[position]

        view.cityLabel.run {
            // With a blank header the label still gets the current-location text, but in a
            // transparent color, so it takes space without being seen.
            text = if (viewModel.header.isNotBlank()) {
                setTextColor(ContextCompat.getColor(view.context, R.color.cool_grey))
                viewModel.header
            } else {
                setTextColor(Color.TRANSPARENT)
                resources.getString(R.string.card_current_location_title)
            }
        }
        // The click passes this page's position as the detail pager index, plus whether the device
        // type is `OUTDOOR`.
        view.deviceInfoSwitcher.setOnClickListener {
            listener.onDeviceClick(
                    DeviceDetailContainerFragment.newInstance(
                            deviceViewPagerIndex = position,
                            isOutdoorDevice = viewModel.deviceType == DeviceType.OUTDOOR
                    )
            )
        }

        when {
            // The cases are checked in order. With no chart values the error child shows. With
            // values but no ranges, a terrible failure is logged and the same error child shows.
            // Only when both lists are non-empty does the info branch run.
            viewModel.chartValues.isEmpty() -> {
                view.showNoConnectionToMonitoringStationError()
            }

            viewModel.deviceMeasureRanges.isEmpty() -> {
                viewModel.logTerribleFailure("This chart has values but no ranges in $javaClass")
                view.showNoConnectionToMonitoringStationError()
            }

            else -> {
                view.showDeviceInformation()
                val resources = view.resources

                val airPollutantUnit = resources.getString(
                        R.string.device_particle_count_and_unit,
                        viewModel.particlesValue,
                        viewModel.measureUnit
                )

                // The plural form depends on `particlesValue`, e.g. a count of 1 versus 5. The
                // worded unit feeds only the spoken description below.
                val microGramPerMeters = resources.getQuantityString(
                        R.plurals.measure_unit_g_description,
                        viewModel.particlesValue
                )

                val measureAndUnit = resources.getString(
                        R.string.measure_unit_micro_g_per_m3_description,
                        microGramPerMeters
                )

                // Uses the same format as `airPollutantUnit`, but with the worded unit, for screen
                // readers rather than the visible label.
                val particlesDescription = resources.getString(
                        R.string.device_particle_count_and_unit,
                        viewModel.particlesValue,
                        measureAndUnit
                )

                // Empty when `lastUpdate` is null or `getTimeAgo` returns null.
                val lastUpdated = viewModel.lastUpdate?.run {
                    getTimeAgo(resources) ?: ""
                } ?: ""

                view.airQualityLabel.text = viewModel.airQualityText
                view.airQualityLabel.setTextColor(parseColorSafely(viewModel.airQualityTextColor))
                view.particlesLabel.text = airPollutantUnit
                view.lastUpdateLabel.text = lastUpdated

                // The last update appears only with exactly one device. With two devices, the
                // label is hidden and the description gets an empty last-update argument.
                if (devices.size == 1) {
                    view.deviceInfoSwitcher.contentDescription = resources.getString(
                            R.string.card_indoor_and_outdoor_details_description,
                            viewModel.airQualityText,
                            particlesDescription,
                            lastUpdated
                    )
                    view.lastUpdateLabel.setVisible(true)
                } else {
                    view.deviceInfoSwitcher.contentDescription = resources.getString(
                            R.string.card_indoor_and_outdoor_details_description,
                            viewModel.airQualityText,
                            particlesDescription,
                            ""
                    )
                    view.lastUpdateLabel.setVisible(false)
                }

                // The chart fills `chartContainer`. Its callback is null, so the chart reports no
                // events. Each bind works on a freshly inflated page, so only one chart is added
                // per page.
                view.chartContainer.addView(
                        generateChartView(
                                callback = null,
                                context = view.context,
                                chartValues = viewModel.chartValues,
                                device = viewModel
                        ),
                        FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                        )
                )
            }
        }
    }

    // Child 0 of the switcher is the error state. Its description replaces whatever description
    // the page had before.
    private fun View.showNoConnectionToMonitoringStationError() {
        deviceInfoSwitcher.contentDescription =
                context.resources.getString(R.string.no_connection_monitoring_station)
        deviceInfoSwitcher.displayedChild = 0
    }

    // Child 1 is the info state. Its content description is set by `bindView`, not here.
    private fun View.showDeviceInformation() {
        deviceInfoSwitcher.displayedChild = 1
    }

    private fun generateChartView(
        callback: SlideAndUpdateHeaderChartCallback?,
        context: Context,
        chartValues: List<ChartValue>,
        device: MyAirDeviceViewModel
    ): View {
        // The ranges come from the device's `generateChartRanges`. The values are the same list
        // that was already checked as non-empty.
        return LineChartView(
                chartRanges = device.generateChartRanges(),
                chartValues = chartValues,
                chartConfig = buildChartConfig(context),
                context = context,
                listener = callback
        )
    }

    // A new config is built per chart. The label size is a dimension resource, and the colors are
    // resolved from color resources for this context.
    private fun buildChartConfig(context: Context) =
            ChartConfig(
                    showPointForValues = true,
                    labelTextSize = context.resources.getDimension(R.dimen.graph_text_size),
                    labelColorRGB = context.getColorCompat(R.color.cool_grey),
                    backgroundColorRGB = context.getColorCompat(R.color.background),
                    lineStrokeWidth = 4f
            )

    override fun getCount(): Int = devices.size

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    // The adapter calls this with the `DeviceDetailContainerFragment` built for the clicked page.
    interface OnDeviceClickListener {
        fun onDeviceClick(homeFragment: BaseHomeFragment)
    }
}
