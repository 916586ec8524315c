/*
 * Drives a single carousel page. setup stores the page state, remembers the device uid when the
 * link action is ChangeWifi, and renders the page. A link tap opens the Wi-Fi change screen for
 * that device. updateCache writes the returned network name into the cached device's rap info as
 * its ssid and then closes the sheet.
 */
package com.obmetia.a3m_filtrete_android.feature.details.offlinehelp.pager

import com.obmetia.a3m_filtrete_android.data.model.network.IndoorDeviceResponse
import com.obmetia.a3m_filtrete_android.data.model.network.RapInfoResponse
import com.obmetia.a3m_filtrete_android.feature.details.offlinehelp.pager.OfflineHelperCarouselPage.Description.LinkAction
import com.obmetia.a3m_filtrete_android.feature.details.shared.DashboardCacheUpdateHandler

class OfflineHelperCarouselPagePresenter(
    private val view: OfflineHelperCarouselPageContract.View,
    private val dashboardCacheHandler: DashboardCacheUpdateHandler
) : OfflineHelperCarouselPageContract.Presenter {
    /**
     * Assigned in setup from the page state and again in onPageLinkAction.
     */
    private lateinit var deviceUid: String
    private lateinit var state: OfflineHelperCarouselPage

    override fun setup(arguments: OfflineHelperCarouselPageContract.Arguments) {
        state = arguments.state
        (state.description.action as? LinkAction.ChangeWifi)?.let { deviceUid = it.deviceUid }
        view.setPage(state)
    }

    override fun updateCache(networkName: String?) {
        // With a null network name the cache is left untouched, but the sheet still closes.
        networkName?.let { newValue ->
            dashboardCacheHandler.getRapDeviceResponse(deviceUid)?.let { rapDeviceResponse: IndoorDeviceResponse ->
                val newRapInfo: RapInfoResponse? = rapDeviceResponse.rapInfo?.copy(ssid = newValue)
                val updatedDeviceResponse = rapDeviceResponse.copy(rapInfo = newRapInfo)
                dashboardCacheHandler.updateIndoorDevice(rapDeviceResponse.deviceId, updatedDeviceResponse)
            }
        }
        view.close()
    }

    override fun onPageLinkAction() {
        val action = state.description.action
        if (action is LinkAction.ChangeWifi) {
            // The uid is reassigned before opening the screen, so updateCache later targets the
            // device whose change was started.
            deviceUid = action.deviceUid
            view.openChangeWifi(deviceUid, action.deviceName)
        }
    }
}
