/*
 * Declares contracts for the outdoor device details list: its presenter joins the base outdoor
 * adapter presenter, typed to this ViewHolder, with the device details presenter, and its view
 * holder adds PM2.5 and PM10 sections.
 */
package com.obmetia.a3m_filtrete_android.feature.details.outdoor

import com.obmetia.a3m_filtrete_android.feature.details.DeviceDetailsAdapterContract
import com.obmetia.a3m_filtrete_android.shared.base.contract.BaseOutdoorDeviceAdapterContract

interface OutdoorDeviceDetailsAdapterContract {
    interface Presenter : BaseOutdoorDeviceAdapterContract.Presenter<ViewHolder>, DeviceDetailsAdapterContract.Presenter

    interface ViewHolder : BaseOutdoorDeviceAdapterContract.ViewHolder {
        fun updatePmTwoPointFiveSection(status: String, value: Int, unit: String, textColor: Int, alpha: Float, position: Int)

        /**
         * The empty variants take no status, value or unit, only styling and the list position.
         */
        fun showEmptyPmTwoPointFiveSection(textColor: Int, alpha: Float, position: Int)

        fun updatePmTenSection(status: String, value: Int, unit: String, textColor: Int, alpha: Float, position: Int)

        fun showEmptyPmTenSection(textColor: Int, alpha: Float, position: Int)
    }

}
