/*
 * Defines both sides of an MVP-style contract for a Speck device details card. The presenter fills
 * the ambient, PM2.5 and ultrafine sections on the view holder, and each pollutant section has a
 * filled form and an empty form. The presenter can also have the holder open an external browser.
 */
package com.obmetia.a3m_filtrete_android.feature.details.indoor.speck

import com.obmetia.a3m_filtrete_android.feature.details.DeviceDetailsAdapterContract
import com.obmetia.a3m_filtrete_android.shared.base.contract.BaseIndoorDeviceAdapterContract
import com.obmetia.a3m_filtrete_android.shared.utils.SupportedTemperatureUnits

interface SpeckDeviceDetailsAdapterContract {
    interface ViewHolder : BaseIndoorDeviceAdapterContract.ViewHolder {

        fun updateAmbientSection(temperature: Float, humidity: Int)

        fun updatePmTwoPointFiveSection(
            status: String,
            value: Int,
            unit: String,
            textColor: Int,
            alpha: Float,
            position: Int,
            size: Int
        )

        /**
         * Empty variants default textColor to null and alpha to 1f, so callers pass only position
         * and size unless they override the look.
         */
        fun showEmptyPmTwoPointFiveSection(
            textColor: Int? = null,
            alpha: Float = 1f,
            position: Int,
            size: Int
        )


        fun updateUltrafineSection(
            status: String,
            value: Int,
            unit: String,
            textColor: Int,
            alpha: Float,
            position: Int,
            size: Int
        )

        fun showEmptyUltrafineSection(
            textColor: Int? = null,
            alpha: Float = 1f,
            position: Int,
            size: Int
        )

        fun openExternalBrowser(url: String)
    }

    /**
     * Joins the base indoor adapter presenter, typed to this ViewHolder, with the generic device
     * details presenter, and adds temperature unit lookup and troubleshooting.
     */
    interface Presenter :
        BaseIndoorDeviceAdapterContract.Presenter<ViewHolder>,
        DeviceDetailsAdapterContract.Presenter {

        fun getTemperatureUnit(): SupportedTemperatureUnits

        fun onTroubleshootAction(viewHolder: ViewHolder)

    }
}
