/*
 * Fills the indoor settings screen from the device response held in the dashboard cache and sends
 * the manage-device action to the view. loadSettings stores the converted settings in the
 * inherited indoorSettings field, and onManageDeviceAction later reads the serial from that field.
 */
package com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.settings

import com.obmetia.a3m_filtrete_android.feature.details.indoor.settings.IndoorSettingsPresenter
import com.obmetia.a3m_filtrete_android.feature.details.shared.DashboardCacheUpdateHandler
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger

class RapSettingsPresenter(
    private val view: RapSettingsContract.View,
    private val dashboardCacheHandler: DashboardCacheUpdateHandler,
    private val analyticsTrigger: AnalyticsTrigger
) : IndoorSettingsPresenter(view, analyticsTrigger),
    RapSettingsContract.Presenter {

    override fun loadSettings(serial: String) {
        // If the cache has no response for this serial, indoorSettings and the view are left
        // unchanged.
        dashboardCacheHandler.getRapDeviceResponse(serial)?.let { rapDeviceResponse ->
            indoorSettings = rapDeviceResponse.toIndoorSettings()
            view.updatePropertyName(indoorSettings.location)
            view.updateRoomName(indoorSettings.name)
        }
    }

    override fun onManageDeviceAction() = view.showManageDeviceView(
        indoorSettings.serial
    )
}
