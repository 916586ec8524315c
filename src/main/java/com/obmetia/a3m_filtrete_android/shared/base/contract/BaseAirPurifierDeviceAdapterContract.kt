/*
 * A presenter binds an air purifier row holder at a device position by pushing status text, value,
 * unit, two colors and an alpha into it.
 */
package com.obmetia.a3m_filtrete_android.shared.base.contract

interface BaseAirPurifierDeviceAdapterContract {

    interface Presenter<in VH : ViewHolder> {
        val shouldAnimateAirPurifierChanges: Boolean

        fun bindTo(viewHolder: VH, devicePosition: Int)
    }

    interface ViewHolder {
        fun updateAirPurifierAirQualityIndexSection(
                status: String,
                value: Int,
                measureUnit: String,
                startColor: Int,
                endColor: Int,
                alpha: Float,
        )
    }
}
