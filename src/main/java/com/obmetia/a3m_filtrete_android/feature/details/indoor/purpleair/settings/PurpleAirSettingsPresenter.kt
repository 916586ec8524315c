/*
 * Loads a PurpleAir device from the dashboard cache into the shared indoor settings and pushes its
 * names and sensor id to the view. When removal is confirmed, the device is deleted on the io
 * scheduler and the results arrive on the main thread, with loading shown and hidden around the
 * request. On success it records analytics, removes the device from the cache and ends the flow.
 * On failure it records analytics and shows an error dialog. loadSettings must run first, because
 * removal does nothing while no device is loaded.
 */
package com.obmetia.a3m_filtrete_android.feature.details.indoor.purpleair.settings

import com.obmetia.a3m_filtrete_android.data.api.IndoorDeviceService
import com.obmetia.a3m_filtrete_android.data.model.network.IndoorDeviceResponse
import com.obmetia.a3m_filtrete_android.feature.details.indoor.settings.IndoorSettingsPresenter
import com.obmetia.a3m_filtrete_android.feature.details.shared.DashboardCacheUpdateHandler
import com.obmetia.lib.analytics.events.DeviceManagement
import com.obmetia.lib.analytics.events.DeviceTypeName
import com.obmetia.lib.analytics.events.ScreenName
import com.obmetia.lib.analytics.events.ScreenPage
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.obmetia.lib.utils.extensions.logError
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PurpleAirSettingsPresenter(
    private val view: PurpleAirSettingsContract.View,
    private val dashboardCacheHandler: DashboardCacheUpdateHandler,
    private val analyticsTrigger: AnalyticsTrigger,
    private val indoorDeviceService: IndoorDeviceService
) : IndoorSettingsPresenter(
        view,
        analyticsTrigger
), PurpleAirSettingsContract.Presenter {

    /**
     * Each loadSettings call overwrites this, and a cache miss sets it to null; the delete request
     * reads its deviceId.
     */
    private var indoorDevice: IndoorDeviceResponse? = null

    override fun loadSettings(serial: String) {
        val device = dashboardCacheHandler.getPurpleAirDeviceResponse(serial)
        indoorDevice = device

        // On a cache miss the view keeps whatever it already showed, and the inherited
        // indoorSettings is left unchanged.
        if (device != null) {
            // indoorSettings is inherited; its id is used later to drop the device from the
            // dashboard cache.
            this.indoorSettings = device.toIndoorSettings()

            view.updatePropertyName(indoorSettings.location)
            view.updateRoomName(indoorSettings.name)
            // A device without PurpleAir info or a sensor id shows an empty string.
            view.updateDeviceId(device.purpleAirInfo?.sensorId ?: "")
        }
    }

    /**
     * Logs the FAQ open against the PurpleAir settings screen before showing it.
     */
    override fun onFaqsAction() {
        analyticsTrigger.triggerEvent(ScreenPage.FaqOpened(ScreenName.PURPLE_AIR_SETTINGS))
        view.showFaqsView()
    }

    override fun onRemoveDeviceAction() {
        view.showRemoveDeviceConfirmationDialog()
    }

    override fun onRemoveDeviceConfirmationAction() {
        // With no loaded device the confirmation is ignored silently, with no loading layer or
        // dialog.
        if (indoorDevice != null) {
            val disposable = indoorDeviceService.deleteIndoorDevice(indoorDevice!!.deviceId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    view.showLoading()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    view.hideLoading()
                }
                .doOnSuccess {
                    triggerRemoveDeviceAnalytics(wasSuccessful = true)
                    dashboardCacheHandler.removeDevice(
                            id = indoorSettings.id,
                            type = DashboardCacheUpdateHandler.DeviceType.INDOOR
                    )
                    // The flow ends only after the device has been removed from the dashboard
                    // cache.
                    view.finishFlow()
                }
                .doOnError {
                    logError(it)
                    triggerRemoveDeviceAnalytics(wasSuccessful = false)
                    view.showSystemErrorDialog()
                }
                .subscribe({}, {})

            // Registers the subscription with the inherited disposables so it is cleared along
            // with them.
            addToDisposables(disposable)
        }
    }

    /**
     * Records the outcome of each removal attempt, tagged as a PurpleAir device.
     */
    private fun triggerRemoveDeviceAnalytics(wasSuccessful: Boolean) {
        analyticsTrigger.triggerEvent(
                DeviceManagement.Remove(
                        wasSuccessful = wasSuccessful,
                        deviceType = DeviceTypeName.PURPLE_AIR
                )
        )
    }
}
