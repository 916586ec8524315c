/*
 * Builds outdoor device cards: a full card with index section and chart for the DEFAULT state, and
 * an offline layout for every other state. The shared base holder binds the header through the
 * parent class, hides the chevron for INVALID devices and shows the current-location icon. The
 * full holder is inner so it can reach the adapter's presenter, chart factory and device list.
 */
package com.obmetia.a3m_filtrete_android.feature.myair.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.details.shared.chart.ChartConfigFactory
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.OutdoorDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.contract.Device
import com.obmetia.a3m_filtrete_android.shared.base.BaseOutdoorDeviceAdapter
import com.obmetia.a3m_filtrete_android.shared.extensions.inflate

class OutdoorDeviceAdapter(
    private val chartConfigFactory: ChartConfigFactory,
    override val presenter: OutdoorDeviceAdapterContract.Presenter
) : BaseOutdoorDeviceAdapter<OutdoorDeviceAdapter.BaseOutdoorViewHolder, OutdoorDeviceAdapterContract.Presenter>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): OutdoorDeviceAdapter.BaseOutdoorViewHolder {
        // viewType is read as an OutdoorDevice.State ordinal; only DEFAULT gets the full card and
        // every other state shares the offline layout.
        return when (OutdoorDevice.State.values()[viewType]) {
            OutdoorDevice.State.DEFAULT -> OutdoorViewHolder(
                parent.inflate(R.layout.layout_outdoor_device_card)
            )
            else -> BaseOutdoorViewHolder(
                parent.inflate(R.layout.layout_offline_outdoor_device_card)
            )
        }
    }

    open class BaseOutdoorViewHolder(
        view: View
    ) : BaseOutdoorDeviceAdapter.BaseOutdoorViewHolder(view),
        OutdoorDeviceAdapterContract.ViewHolder {

        override fun bind(device: OutdoorDevice, position: Int, size: Int) {
            // The cast to Device makes the call resolve to the parent's bind that takes a Device,
            // not the OutdoorDevice one.
            super.bind(device as Device, position, size)

            // Only INVALID devices lose the chevron; this branch never makes it visible again.
            if (device.state == OutdoorDevice.State.INVALID) {
                view.findViewById<View>(R.id.includeHeader)
                    .findViewById<ImageView>(R.id.imageViewChevronIcon).visibility = View.GONE
            }
            // INVISIBLE rather than GONE keeps the icon's space, so the header layout stays the
            // same with or without it.
            view.findViewById<ImageView>(R.id.imageViewCurrentLocationIcon)
                .visibility = if (device.isCurrentLocation) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }
    }

    inner class OutdoorViewHolder(view: View) : BaseOutdoorViewHolder(view) {

        private val mainCardContentViewHolder = MainCardContentViewHolder(view)

        override fun updateOutdoorAirQualityIndexSection(
            status: String,
            value: Int,
            measureUnit: String,
            startColor: Int,
            endColor: Int,
            alpha: Float
        ) {
            // The animation flag is read on each call, so a change in the presenter applies to the
            // next update.
            mainCardContentViewHolder.updateOutdoorAirQualityIndexSection(
                status,
                value,
                measureUnit,
                startColor,
                alpha,
                presenter.shouldAnimateOutdoorChanges
            )
        }

        override fun bind(device: OutdoorDevice, position: Int, size: Int) {
            // Passes the adapter's current list size in place of the size argument.
            super.bind(device, position, devices.size)
            // The chart is drawn after the base bind, using the adapter's chart config factory.
            mainCardContentViewHolder.updateChart(device, chartConfigFactory)
        }
    }

}
