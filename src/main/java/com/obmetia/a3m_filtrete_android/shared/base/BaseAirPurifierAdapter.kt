/*
 * Base device-list adapter for air-purifier cards. The view type is the device state's ordinal, so
 * each state can use its own layout. A click reports the device id and serial number to an
 * optional listener, and the presenter fills the holder. MainCardContentViewHolder updates a
 * card's air-quality and fan sections, optionally fading the air-quality text and swapping values
 * at the fade midpoint.
 */
package com.obmetia.a3m_filtrete_android.shared.base

import android.view.View
import android.widget.TextView
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.myair.MyAirContract
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.AirPurifierDevice
import com.obmetia.a3m_filtrete_android.shared.base.contract.BaseAirPurifierDeviceAdapterContract
import com.obmetia.a3m_filtrete_android.shared.views.FanSpeedView

abstract class BaseAirPurifierAdapter<VHC : BaseAirPurifierAdapter.BaseAirPurifierViewHolder, P : BaseAirPurifierDeviceAdapterContract.Presenter<in VHC>> :
    BaseDeviceAdapter<AirPurifierDevice, VHC>() {
    abstract val presenter: P
    /**
     * While null, taps on cards do nothing.
     */
    var cardSelectListener: MyAirContract.AirPurifierDeviceCardSelectListener? = null

    /**
     * Reordering the state enum changes these ids, so layouts chosen by view type must follow the
     * new order.
     */
    final override fun getItemViewType(position: Int): Int = devices[position].state.ordinal

    final override fun bindTo(viewHolder: VHC, position: Int) {
        // position is captured at bind time, and devices is indexed only when the tap happens.
        viewHolder.view.setOnClickListener {
            cardSelectListener?.onAirPurifierSelected(
                devices[position].deviceId,
                devices[position].serialNumber
            )
        }
        presenter.bindTo(viewHolder, position)
    }

    abstract class BaseAirPurifierViewHolder(view: View) :
        BaseDeviceAdapter.DeviceViewHolder<AirPurifierDevice>(view),
        BaseAirPurifierDeviceAdapterContract.ViewHolder {
        override fun updateAirPurifierAirQualityIndexSection(
            status: String,
            value: Int,
            measureUnit: String,
            startColor: Int,
            endColor: Int,
            alpha: Float
        ) {

        }
    }

    class MainCardContentViewHolder(val view: View) : AirQualityCardContentViewHolder() {

        /**
         * Counts updates so a mid-fade callback can tell whether a newer update has arrived since
         * its fade began.
         */
        private var updateVersion = 0

        fun updateAirPurifierAirQualityIndexSection(
            status: String,
            value: Int,
            measureUnit: String,
            startColor: Int,
            endColor: Int,
            alpha: Float,
            shouldAnimate: Boolean
        ) {
            // Example: update 1 starts a fade, then update 2 arrives without animation, making
            // updateVersion 2, and writes its values at once. When update 1's fade reaches the
            // midpoint, 1 != 2, so the stale values are skipped.
            val version = ++updateVersion
            if (shouldAnimate) {
                val viewsToAnimate: Array<View> = arrayOf(
                    view.findViewById<TextView>(R.id.textViewAirQualityStatus),
                    view.findViewById<TextView>(R.id.textViewAirQualityValue),
                    view.findViewById<TextView>(R.id.textViewAirQualityMeasureUnit)
                )
                animate(viewsToAnimate) {
                    if (version == updateVersion) {
                        updateViews(view, status, value, measureUnit, startColor, endColor)
                    }
                }
            } else {
                updateViews(view, status, value, measureUnit, startColor, endColor)
            }

            // Alpha is set at once in both paths, not at the fade midpoint, so a dimming change
            // shows before the new values do.
            applyAlphaToViews(
                alpha,
                view.findViewById<TextView>(R.id.textViewAirQualityValue),
                view.findViewById<TextView>(R.id.textViewAirQualityMeasureUnit),
                view.findViewById<TextView>(R.id.textViewAirQualityStatus),
            )
        }

        /**
         * When the fan is on, the speed view shows the speed and the auto mode. When it is off,
         * that view is hidden with INVISIBLE rather than GONE, so it keeps its space in the
         * layout.
         */
        fun updateFanSpeedSection(fanEnabled: Boolean, fanSpeed: Int, isAuto: Boolean) {
            if (fanEnabled) {
                val string = view.resources.getString(R.string.air_purifier_card_status_on_text)
                view.findViewById<TextView>(R.id.textViewFanStatus).text = string
                // The description wraps the same on/off string as the visible text, so what is
                // shown and what is announced match.
                view.findViewById<TextView>(R.id.textViewFanStatus).contentDescription =
                    view.resources.getString(R.string.air_purifier_fan_status_description_text, string)
                view.findViewById<FanSpeedView>(R.id.fanSpeedView).setSpeedAndMode(fanSpeed, isAuto)
                view.findViewById<FanSpeedView>(R.id.fanSpeedView).visibility = View.VISIBLE
            } else {
                val string = view.resources.getString(R.string.air_purifier_card_status_off_text)
                view.findViewById<TextView>(R.id.textViewFanStatus).text = string
                view.findViewById<TextView>(R.id.textViewFanStatus).contentDescription =
                    view.resources.getString(R.string.air_purifier_fan_status_description_text, string)
                view.findViewById<FanSpeedView>(R.id.fanSpeedView).visibility = View.INVISIBLE
            }
        }

    }
}
