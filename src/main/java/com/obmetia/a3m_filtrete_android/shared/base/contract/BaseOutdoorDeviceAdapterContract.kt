/*
 * A presenter binds an outdoor row holder at a device position, sending status text, value, unit,
 * two colors and an alpha to it.
 */
package com.obmetia.a3m_filtrete_android.shared.base.contract

interface BaseOutdoorDeviceAdapterContract {

    interface Presenter<in VH : ViewHolder> {
        val shouldAnimateOutdoorChanges: Boolean

        fun bindTo(viewHolder: VH, devicePosition: Int)
    }

    interface ViewHolder {
        fun updateOutdoorAirQualityIndexSection(
            status: String,
            value: Int,
            measureUnit: String,
            startColor: Int,
            endColor: Int,
            alpha: Float,
        )
    }
}
