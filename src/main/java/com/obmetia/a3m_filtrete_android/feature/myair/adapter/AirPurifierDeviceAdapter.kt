/*
 * Builds the air purifier carousel's cards, with each view type picking a layout for one device
 * state. New and offline cards use a plain holder. Default cards use a holder that also fills the
 * fan speed and air quality sections through MainCardContentViewHolder and passes along the
 * adapter presenter's animation flag.
 */
package com.obmetia.a3m_filtrete_android.feature.myair.adapter

import android.view.View
import android.view.ViewGroup
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.AirPurifierDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.IndoorDevice
import com.obmetia.a3m_filtrete_android.shared.base.BaseAirPurifierAdapter
import com.obmetia.a3m_filtrete_android.shared.extensions.inflate

class AirPurifierDeviceAdapter(override val presenter: AirPurifierDeviceAdapterContract.Presenter) :
    BaseAirPurifierAdapter<AirPurifierDeviceAdapter.BaseAirPurifierViewHolder, AirPurifierDeviceAdapterContract.Presenter>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseAirPurifierViewHolder {
        // viewType is the device state's ordinal, as in the indoor adapter.
        return when (IndoorDevice.State.values()[viewType]) {
            IndoorDevice.State.DEFAULT -> AirPurifierViewHolder(parent.inflate(R.layout.layout_air_purifier_device_card))
            IndoorDevice.State.NEW -> BaseAirPurifierViewHolder(parent.inflate(R.layout.layout_new_air_purifier_device_card))
            IndoorDevice.State.OFFLINE -> BaseAirPurifierViewHolder(parent.inflate(R.layout.layout_offline_air_purifier_device_card))
        }
    }

    /**
     * Open so the default-card holder can extend it; as it stands it adds no binding of its own.
     */
    open class BaseAirPurifierViewHolder(
        view: View
    ) : BaseAirPurifierAdapter.BaseAirPurifierViewHolder(view), AirPurifierDeviceAdapterContract.ViewHolder

    /**
     * Inner so it can read the adapter presenter's animation flag on each update.
     */
    inner class AirPurifierViewHolder(view: View) : BaseAirPurifierViewHolder(view) {

        /**
         * Wraps the same card view, one per holder.
         */
        private val mainCardContentViewHolder = MainCardContentViewHolder(view)

        override fun bind(device: AirPurifierDevice, position: Int, size: Int) {
            // super runs first, so the base card binding is done before the fan speed section
            // updates.
            super.bind(device, position, size)
            mainCardContentViewHolder.updateFanSpeedSection(device.isPowerOn, device.fanSpeed, device.isAutoModeOn)
        }

        override fun updateAirPurifierAirQualityIndexSection(
            status: String,
            value: Int,
            measureUnit: String,
            startColor: Int,
            endColor: Int,
            alpha: Float
        ) {
            mainCardContentViewHolder.updateAirPurifierAirQualityIndexSection(
                status,
                value,
                measureUnit,
                startColor,
                endColor,
                alpha,
                presenter.shouldAnimateAirPurifierChanges
            )
        }
    }

}
