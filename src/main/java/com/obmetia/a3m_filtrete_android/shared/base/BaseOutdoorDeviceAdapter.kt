/*
 * Binds outdoor device cards in a list adapter. Each item's view type comes from its device state,
 * and a click on a card that is not INVALID reports the device id and coordinates to an optional
 * listener. All other binding goes to a presenter that subclasses supply. Outdoor view holders
 * build a localized "outside search limit" message, converting km to miles for US users.
 * MainCardContentViewHolder fills the air-quality texts, either inside AnimatedContent's animate
 * callback or directly, then sets alpha, and redraws a preview line chart from the latest samples
 * and measure ranges.
 */
package com.obmetia.a3m_filtrete_android.shared.base

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.model.network.DeviceDataSampleResponse
import com.obmetia.a3m_filtrete_android.data.model.network.DeviceMeasureRangeResponse
import com.obmetia.a3m_filtrete_android.feature.details.shared.chart.ChartConfigFactory
import com.obmetia.a3m_filtrete_android.feature.myair.MyAirContract
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.OutdoorDevice
import com.obmetia.a3m_filtrete_android.shared.base.contract.BaseOutdoorDeviceAdapterContract
import com.obmetia.a3m_filtrete_android.shared.utils.DistanceUtils
import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales
import com.obmetia.lib.utils.extensions.parseColorIntSafely
import com.obmetia.magiccharts.core.ChartRange
import com.obmetia.magiccharts.core.ChartValue
import com.obmetia.magiccharts.views.LineChartView

abstract class BaseOutdoorDeviceAdapter<VHC : BaseOutdoorDeviceAdapter.BaseOutdoorViewHolder, out P : BaseOutdoorDeviceAdapterContract.Presenter<VHC>> :
    BaseDeviceAdapter<OutdoorDevice, VHC>() {

    var cardSelectListener: MyAirContract.OutdoorDeviceCardSelectionListener? = null

    final override fun getItemViewType(position: Int): Int {
        // The view type is the state enum's ordinal, so each state gets its own type number, and
        // reordering OutdoorDevice.State changes those numbers.
        return devices[position].state.ordinal
    }

    final override fun bindTo(viewHolder: VHC, position: Int) {
        viewHolder.view.setOnClickListener {
            // The device is looked up by the captured position when the card is tapped, not at
            // bind time, so the click reports whatever sits at that index then.
            val device = devices[position]
            // INVALID cards still take clicks but report nothing, and with no listener set a click
            // has no effect.
            if (device.state != OutdoorDevice.State.INVALID) {
                cardSelectListener?.onOutdoorSelected(device.deviceId, device.coordinates)
            }
        }

        presenter.bindTo(viewHolder, position)
    }

    /**
     * Subclasses supply the presenter, whose type is tied to the holder type VHC so it can bind
     * this adapter's holders.
     */
    abstract val presenter: P

    abstract class BaseOutdoorViewHolder(view: View) : DeviceViewHolder<OutdoorDevice>(view),
        BaseOutdoorDeviceAdapterContract.ViewHolder {

        /**
         * Builds the message with the search limit as an integer via toInt. For US users the value
         * first goes through kmToMiles and is paired with the US unit string; otherwise the raw
         * value is paired with the CA unit.
         */
        protected fun getInvalidOutdoorOutsideSearchLimitMessage(device: OutdoorDevice): String {
            val (searchLimit, unit) = if (SupportedLocales.isUserFromUSA()) {
                DistanceUtils.kmToMiles(device.searchLimit) to view.resources.getString(R.string.current_outdoor_search_limit_distance_unit_USA)
            } else {
                device.searchLimit to view.resources.getString(R.string.current_outdoor_search_limit_distance_unit_CA)
            }
            return String.format(
                view.resources.getString(R.string.outdoor_card_invalid_message_text),
                searchLimit.toInt(),
                unit
            )
        }

        /**
         * Default no-op, so holders without an air-quality section need not override it.
         */
        override fun updateOutdoorAirQualityIndexSection(
            status: String,
            value: Int,
            measureUnit: String,
            startColor: Int,
            endColor: Int,
            alpha: Float
        ) {
            // by default we do nothing
        }
    }

    /**
     * Wraps the main card's content view and updates its air-quality texts and preview chart.
     */
    class MainCardContentViewHolder(val view: View) : AnimatedContent() {

        fun updateOutdoorAirQualityIndexSection(
            status: String,
            value: Int,
            measureUnit: String,
            startColor: Int,
            alpha: Float,
            shouldAnimate: Boolean
        ) {
            // With animation, the three text views and the chart container go to animate, and the
            // text and colour changes run in its callback. Without it, running animations on those
            // views are cleared first and the views update at once.
            if (shouldAnimate) {
                animate(arrayOf(
                    view.findViewById<TextView>(R.id.textViewOutdoorStatusValue),
                    view.findViewById<TextView>(R.id.textViewOutdoorValue),
                    view.findViewById<TextView>(R.id.textViewOutdoorMeasureUnit),
                    view.findViewById<FrameLayout>(R.id.chartContainer)
                )) {
                    updateViews(view, status, value, measureUnit, startColor)
                }
            } else {
                // A fade still running would put back, at its midpoint, the values it started with.
                listOf(R.id.textViewOutdoorStatusValue, R.id.textViewOutdoorValue, R.id.textViewOutdoorMeasureUnit, R.id.chartContainer)
                    .forEach { view.findViewById<View>(it).clearAnimation() }
                updateViews(view, status, value, measureUnit, startColor)
            }
            // Alpha is applied after either path and only to the three text views, not to the
            // chart container.
            applyAlphaToViews(
                alpha,
                view.findViewById<TextView>(R.id.textViewOutdoorStatusValue),
                view.findViewById<TextView>(R.id.textViewOutdoorValue),
                view.findViewById<TextView>(R.id.textViewOutdoorMeasureUnit)
            )
        }

        private fun updateViews(
            view: View,
            status: String,
            value: Int,
            measureUnit: String,
            startColor: Int
        ) {
            // Status and value text both take startColor; no end colour is used here.
            view.findViewById<TextView>(R.id.textViewOutdoorStatusValue).setTextColor(startColor)
            view.findViewById<TextView>(R.id.textViewOutdoorValue).setTextColor(startColor)
            view.findViewById<TextView>(R.id.textViewOutdoorStatusValue).text = status
            view.findViewById<TextView>(R.id.textViewOutdoorValue).text = value.toString()
            view.findViewById<TextView>(R.id.textViewOutdoorMeasureUnit).text = measureUnit
        }

        fun updateChart(device: OutdoorDevice, chartConfigFactory: ChartConfigFactory) {
            // The title puts numberOfChartValues into the format string along with the "hours"
            // plural form chosen for that count.
            view.findViewById<TextView>(R.id.textViewOutdoorChartPreviewTitle).text = getLastUpdateTime(device)
            // The container is emptied before the new LineChartView is added, so it holds one
            // chart per update.
            view.findViewById<FrameLayout>(R.id.chartContainer).removeAllViews()
            view.findViewById<FrameLayout>(R.id.chartContainer).addView(generateChartView(view.context, device, chartConfigFactory))
        }

        private fun getLastUpdateTime(device: OutdoorDevice): String {
            return String.format(
                view.context.getString(R.string.outdoor_card_last_update_time),
                device.numberOfChartValues,
                view.resources.getQuantityText(R.plurals.hours, device.numberOfChartValues)
            )
        }

        private fun generateChartView(
            context: Context,
            device: OutdoorDevice,
            chartConfigFactory: ChartConfigFactory
        ): View {
            val chartConfig = chartConfigFactory.createPreview(device.numberOfChartValues)
            // Only the last numberOfChartValues samples are plotted. For example, 30 samples with
            // a count of 24 plots samples 7 to 30, and fewer samples than the count plots them
            // all.
            val values = device.airQualityIndexBucket.samples.takeLast(device.numberOfChartValues).toChartValues()
            val ranges = device.airQualityIndexBucket.measureRanges.toChartRanges()
            return LineChartView(context, ranges, values, chartConfig, null)
        }

        private fun List<DeviceDataSampleResponse>.toChartValues() = map {
            // Each chart value gets an empty label.
            ChartValue(it.dataValue.toFloat(), "")
        }

        private fun List<DeviceMeasureRangeResponse>.toChartRanges() = map {
            // Colours are parsed with parseColorIntSafely, and the range bounds are converted to
            // floats.
            ChartRange(it.name, it.startColor.parseColorIntSafely(), it.minValue.toFloat(), it.maxValue.toFloat())
        }

        /**
         * Sets the same alpha on every view passed, whatever their number.
         */
        fun applyAlphaToViews(alpha: Float, vararg views: View) {
            views.forEach { view ->
                view.alpha = alpha
            }
        }
    }
}
