/*
 * Builds the indoor device cards and picks one of three layouts from the device state. Only the
 * DEFAULT card gets a holder that draws the air quality index section, via
 * MainCardContentViewHolder. Every change to that section uses the presenter's current animation
 * flag. NEW and OFFLINE cards use the plain holder, which adds no drawing of its own.
 */
package com.obmetia.a3m_filtrete_android.feature.myair.adapter

import android.view.View
import android.view.ViewGroup
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.IndoorDevice
import com.obmetia.a3m_filtrete_android.shared.base.BaseIndoorDeviceAdapter
import com.obmetia.a3m_filtrete_android.shared.extensions.inflate

class IndoorDeviceAdapter(override val presenter: IndoorDeviceAdapterContract.Presenter) :
    BaseIndoorDeviceAdapter<IndoorDeviceAdapter.BaseIndoorViewHolder, IndoorDeviceAdapterContract.Presenter>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseIndoorViewHolder {
        // viewType is used as an IndoorDevice.State ordinal, so any value outside values() throws
        // ArrayIndexOutOfBoundsException.
        return when (IndoorDevice.State.values()[viewType]) {
            IndoorDevice.State.DEFAULT -> IndoorViewHolder(
                parent.inflate(R.layout.layout_indoor_device_card)
            )
            IndoorDevice.State.NEW -> BaseIndoorViewHolder(
                parent.inflate(R.layout.layout_new_indoor_device_card_wd)
            )
            IndoorDevice.State.OFFLINE -> BaseIndoorViewHolder(
                parent.inflate(R.layout.layout_offline_indoor_device_card)
            )
        }
    }

    /**
     * Joins the shared base holder with this adapter's contract so the presenter can drive any of
     * the three card types.
     */
    open class BaseIndoorViewHolder(
        view: View
    ) : BaseIndoorDeviceAdapter.BaseIndoorViewHolder(view), IndoorDeviceAdapterContract.ViewHolder

    /**
     * Inner so it can read presenter.shouldAnimateIndoorChanges from the enclosing adapter.
     */
    inner class IndoorViewHolder(view: View) : BaseIndoorViewHolder(view) {

        /**
         * Created once per holder over the same card view and reused on every rebind.
         */
        private val mainCardContentViewHolder = MainCardContentViewHolder(view)

        override fun updateIndoorAirQualityIndexSection(
            status: String,
            value: Int,
            measureUnit: String,
            startColor: Int,
            endColor: Int,
            alpha: Float
        ) {
            // The animation flag is read on each call, not when the holder is made, so a change in
            // the presenter applies to the next update.
            mainCardContentViewHolder.updateIndoorAirQualityIndexSection(
                status,
                value,
                measureUnit,
                startColor,
                endColor,
                alpha,
                presenter.shouldAnimateIndoorChanges
            )
        }
    }

}
