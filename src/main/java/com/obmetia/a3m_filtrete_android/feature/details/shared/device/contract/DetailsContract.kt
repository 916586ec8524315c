/*
 * Declares the MVP contract of a device details screen. The View shows the air quality index value
 * and its ranges, per-pollutant measures and online or offline state, and opens the info or
 * settings screens. The Presenter is started with network availability and then receives user
 * actions. getPollutantColor may return null for a pollutant id and value.
 */
package com.obmetia.a3m_filtrete_android.feature.details.shared.device.contract

import com.obmetia.a3m_filtrete_android.data.model.enums.Pollutant
import com.obmetia.a3m_filtrete_android.feature.details.model.PollutantMeasure
import com.obmetia.a3m_filtrete_android.shared.base.contract.DisposableContract
import com.obmetia.a3m_filtrete_android.shared.views.AirQualityIndexView

interface DetailsContract {

    interface View : DisposableContract.View {
        fun updateAirQualityValue(value: Int)
        fun setupAirQualityRanges(ranges: List<AirQualityIndexView.QualityRange>)
        fun updatePollutants(data: List<PollutantMeasure>)
        fun finish()
        fun showInfoScreen()
        fun showSettingsScreen(deviceUniqueId: String)
        fun showOfflineState()
        fun showOnlineState()
        fun hideContent()
    }

    interface Presenter : DisposableContract.Presenter {
        fun initPresenter(isNetworkAvailable: Boolean)
        fun onSettingsAction()
        fun onInfoAction()
        fun onTapAirQualityAction()
        fun onPollutantSelectedAction(pollutant: Pollutant)
        fun getPollutantColor(id: String, value: Int): String?

        fun isDeviceOnline(): Boolean
    }
}
