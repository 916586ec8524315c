/*
 * Provides a RecyclerView adapter base for indoor-device cards, plus a helper that fills and
 * styles a card's air-quality section. The item view type comes from each device's state. Binding
 * sets a click listener that reports the tapped device to `cardSelectListener`, then hands the
 * holder to the subclass-supplied `presenter`, which drives the holder's update methods.
 * `MainCardContentViewHolder` updates the status, value, unit and particle views, either through a
 * fade or at once, and then applies alpha to them.
 */
package com.obmetia.a3m_filtrete_android.shared.base

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.myair.MyAirContract
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.IndoorDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.PurpleairDevice
import com.obmetia.a3m_filtrete_android.shared.base.contract.BaseIndoorDeviceAdapterContract

abstract class BaseIndoorDeviceAdapter<VHC : BaseIndoorDeviceAdapter.BaseIndoorViewHolder, P : BaseIndoorDeviceAdapterContract.Presenter<in VHC>> :
    BaseDeviceAdapter<IndoorDevice, VHC>() {

    var cardSelectListener: MyAirContract.IndoorDeviceCardSelectListener? = null

    /**
     * Each `state` gets its own view type, so a subclass can create a different holder per state.
     * The method is final so this mapping cannot change.
     */
    final override fun getItemViewType(position: Int): Int = devices[position].state.ordinal

    abstract val presenter: P

    /**
     * The click listener is attached before the presenter binds, and the presenter's `in VHC`
     * variance lets it accept a presenter written for a supertype of the holder.
     */
    final override fun bindTo(viewHolder: VHC, position: Int) {
        viewHolder.view.setOnClickListener {
            // The device is looked up when the click happens, not when the holder is bound.
            val device = devices[position]
            // A sensor id is passed only for a `PurpleairDevice` with a non-null `sensorId`. Every
            // other case passes an empty string.
            val sensorId = if (device is PurpleairDevice) device.sensorId ?: "" else ""
            cardSelectListener?.onIndoorSelected(device.deviceType.deviceName, position, device.deviceId, sensorId)
        }
        presenter.bindTo(viewHolder, position)
    }

    abstract class BaseIndoorViewHolder(view: View) : BaseDeviceAdapter.DeviceViewHolder<IndoorDevice>(view),
        BaseIndoorDeviceAdapterContract.ViewHolder {

        /**
         * The default does nothing, so holders without an air-quality section need no override.
         */
        override fun updateIndoorAirQualityIndexSection(
            status: String,
            value: Int,
            measureUnit: String,
            startColor: Int,
            endColor: Int,
            alpha: Float
        ) {
            // override only when need to display air quality section
        }

    }

    class MainCardContentViewHolder(val view: View) : AirQualityCardContentViewHolder() {

        /**
         * Updates the section with or without animation, then always applies `alpha` to the same
         * four views.
         */
        fun updateIndoorAirQualityIndexSection(
            status: String,
            value: Int,
            measureUnit: String,
            startColor: Int,
            endColor: Int,
            alpha: Float,
            shouldAnimate: Boolean
        ) {
            if (shouldAnimate) {
                // `updateViews` is passed to `animate` as a lambda rather than being called here.
                animate(
                    arrayOf(
                        view.findViewById<TextView>(R.id.textViewAirQualityStatus),
                        view.findViewById<TextView>(R.id.textViewAirQualityValue),
                        view.findViewById<TextView>(R.id.textViewAirQualityMeasureUnit),
                        view.findViewById<FrameLayout>(R.id.layoutParticles)
                    ),
                    { updateViews(view, status, value, measureUnit, startColor, endColor) }
                )
            } else {
                // A fade still running would put back, at its midpoint, the values it started with.
                listOf(R.id.textViewAirQualityStatus, R.id.textViewAirQualityValue, R.id.textViewAirQualityMeasureUnit, R.id.layoutParticles)
                    .forEach { view.findViewById<View>(it).clearAnimation() }
                // Values are written immediately on the non-animated path.
                updateViews(view, status, value, measureUnit, startColor, endColor)
            }
            applyAlphaToViews(
                alpha,
                view.findViewById<TextView>(R.id.textViewAirQualityValue),
                view.findViewById<TextView>(R.id.textViewAirQualityMeasureUnit),
                view.findViewById<TextView>(R.id.textViewAirQualityStatus),
                view.findViewById<FrameLayout>(R.id.layoutParticles)
            )
        }

        override fun updateViews(
            view: View,
            status: String,
            value: Int,
            measureUnit: String,
            startColor: Int,
            endColor: Int
        ) {
            // The base class fills the shared fields, and this override adds only the particles
            // background.
            super.updateViews(view, status, value, measureUnit, startColor, endColor)
            // A new two-colour gradient is built on every call and runs from bottom-left
            // (`startColor`) to top-right (`endColor`).
            view.findViewById<FrameLayout>(R.id.layoutParticles).background = GradientDrawable(
                GradientDrawable.Orientation.BL_TR,
                intArrayOf(startColor, endColor)
            )
        }

    }

}
