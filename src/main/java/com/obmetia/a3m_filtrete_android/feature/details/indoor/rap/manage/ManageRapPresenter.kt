/*
 * Presenter for the manage screen that reads the device from the dashboard cache, shows its serial
 * and network, and keeps that cache in step with Wi-Fi changes and removals. loadSettings must run
 * first, since the other actions read indoorSettings set there. Removal is an RxJava chain that
 * deletes the subscription first when this is the only air purifier, then deletes the device,
 * shows loading while it runs, and either clears the cache entry and finishes the flow or shows an
 * error dialog.
 */
package com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.manage

import com.obmetia.a3m_filtrete_android.data.api.IndoorDeviceService
import com.obmetia.a3m_filtrete_android.data.manager.rap.RapController
import com.obmetia.a3m_filtrete_android.data.manager.rap.RapSubscriptionManager
import com.obmetia.a3m_filtrete_android.data.preferences.DevicePreferences
import com.obmetia.a3m_filtrete_android.feature.details.indoor.settings.IndoorSettings
import com.obmetia.a3m_filtrete_android.feature.details.shared.DashboardCacheUpdateHandler
import com.obmetia.a3m_filtrete_android.shared.base.DisposablePresenter
import com.obmetia.lib.analytics.events.DeviceManagement
import com.obmetia.lib.analytics.events.DeviceTypeName
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.obmetia.lib.utils.extensions.logError

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ManageRapPresenter(
    private val view: ManageRapContract.View,
    private val indoorDeviceService: IndoorDeviceService,
    private val rapSubscriptionManager: RapSubscriptionManager,
    private val rapController: RapController,
    private val devicePreferences: DevicePreferences,
    private val dashboardCacheHandler: DashboardCacheUpdateHandler,
    private val analyticsTrigger: AnalyticsTrigger,
) : DisposablePresenter(), ManageRapContract.Presenter {

    /**
     * Set only when loadSettings finds a cached response; if the cache has no entry for the serial
     * it stays unset and later actions reading it throw.
     */
    private lateinit var indoorSettings: IndoorSettings
    /**
     * Becomes true once the subscription is deleted, so a retry after a failed device deletion
     * skips deleting it again.
     */
    private var subscriptionRemoved = false

    override fun loadSettings(serial: String) {
        dashboardCacheHandler.getRapDeviceResponse(serial)?.let {
            indoorSettings = it.toIndoorSettings()
            updateSettings()
        }
    }

    private fun updateSettings() {
        view.updateDeviceSerial(indoorSettings.serial)
        view.updateNetworkName(indoorSettings.ssid)
    }

    override fun updateCache(networkName: String) {
        // Updates both the local copy and the cached device so the dashboard shows the new
        // network; if cached rapInfo is null it stays null.
        indoorSettings = indoorSettings.copy(ssid = networkName)
        view.updateNetworkName(networkName)
        dashboardCacheHandler.getRapDeviceResponse(indoorSettings.serial)?.let { cachedDevice ->
            dashboardCacheHandler.updateIndoorDevice(indoorSettings.id,
                cachedDevice.copy(rapInfo = cachedDevice.rapInfo?.copy(ssid = networkName)))
        }
    }

    override fun onChangeNetworkAction() {
        view.showWifiUpdateFlow(indoorSettings.serial, indoorSettings.name)
    }

    override fun onRemoveAction() {
        view.showRemoveDialog()
    }

    override fun onRemoveDevice() {
        // With one air purifier and no prior subscription deletion, the subscription is deleted
        // and services stopped before the device; with two purifiers, or on a retry after the
        // subscription is gone, only the device is deleted.
        val deletionSingle = if (dashboardCacheHandler.getAirPurifiersQuantity() == 1 && !subscriptionRemoved) {
            rapSubscriptionManager.deleteSubscription()
                .doOnSuccess {
                    stopRapServices()
                    subscriptionRemoved = true
                }.flatMap {
                    indoorDeviceService.deleteIndoorDevice(indoorSettings.id)
                }
        } else {
            indoorDeviceService.deleteIndoorDevice(indoorSettings.id)
        }

        // doOnSubscribe sits after subscribeOn, so showLoading runs on the thread calling
        // onRemoveDevice, while results are observed on the main thread.
        val disposable = deletionSingle
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { view.showLoading() }
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { view.hideLoading() }
            .doOnSuccess {
                triggerRemoveDeviceAnalytics(true)

                // Clears this device from the dashboard cache before leaving, so the dashboard no
                // longer lists it.
                dashboardCacheHandler.removeDevice(indoorSettings.id, DashboardCacheUpdateHandler.DeviceType.RAP)
                view.finishFlow()
            }
            .doOnError {
                logError(it)
                triggerRemoveDeviceAnalytics(false)
                view.showSystemErrorDialog()
            }
            .subscribe({ }, { })
        // Errors are already handled in doOnError; the empty error consumer keeps RxJava from
        // forwarding them to its global error handler.
        addToDisposables(disposable)
    }

    private fun triggerRemoveDeviceAnalytics(wasSuccessful: Boolean) {
        analyticsTrigger.triggerEvent(DeviceManagement.Remove(wasSuccessful, DeviceTypeName.RAP))
    }

    private fun stopRapServices() {
        // Pauses the update process and marks no device registered in preferences, run only when
        // the subscription was deleted.
        rapController.pauseUpdatesProcess()
        devicePreferences.registerRapDevice(false)
    }
}
