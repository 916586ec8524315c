/*
 * Drives the PurpleAir indoor sensor details screen: it picks the device from the cached indoor
 * devices, then polls the repository for fresh readings every 120 seconds. Each successful
 * response is merged with cached naming fields, written back to the dashboard cache, and then
 * updateView is called, which leads to updateUi showing humidity and temperature. Polling starts
 * only when startDataRefresh is called, and its subscription is held through addToDisposables.
 * Separately, triggerScreenViewEvent times how long the screen is visible and reports that
 * duration to analytics.
 */
package com.obmetia.a3m_filtrete_android.feature.details.indoor.purpleair

import com.obmetia.a3m_filtrete_android.data.manager.AppPropertiesManager
import com.obmetia.a3m_filtrete_android.data.manager.DevicesManager
import com.obmetia.a3m_filtrete_android.data.repository.IndoorAirQualityDeviceDataRepository
import com.obmetia.a3m_filtrete_android.feature.details.indoor.IndoorDetailsPresenter
import com.obmetia.a3m_filtrete_android.feature.details.shared.DashboardCacheUpdateHandler
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.PurpleairDevice
import com.obmetia.a3m_filtrete_android.shared.TemperatureResourceFactory
import com.obmetia.a3m_filtrete_android.shared.extensions.diffInSecondsFromNow
import com.obmetia.lib.analytics.events.ScreenPage
import com.obmetia.lib.analytics.properties.ScreenNamePropertyValues
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.obmetia.lib.utils.extensions.logError
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Used both as the wait before resubscribing after an error and as the wait before the next poll
 * after a success.
 */
private const val REFRESH_TIME_IN_SECONDS = 120L

class PurpleAirDetailsPresenter(
    override val view: PurpleAirDetailsContract.View,
    private var deviceId: String,
    sensorId: String?,
    private val dashboardCacheHandler: DashboardCacheUpdateHandler,
    private val temperatureResourceFactory: TemperatureResourceFactory,
    private val analyticsTrigger: AnalyticsTrigger,
    appPropertiesManager: AppPropertiesManager,
    private val indoorAirQualityDeviceDataRepository: IndoorAirQualityDeviceDataRepository,
    private val devicesManager: DevicesManager,
) : IndoorDetailsPresenter<PurpleairDevice>(view, analyticsTrigger, appPropertiesManager), PurpleAirDetailsContract.Presenter {

    /**
     * Epoch milliseconds when the screen-view timer started, or null when no timer is running.
     */
    private var analyticsTimestamp: Long? = null
    override fun startDataRefresh() {
        loadScheduledRemoteDetails()
    }

    /**
     * Falls back to an empty string when no device has been resolved.
     */
    override val deviceUid: String
        get() = device?.sensorId ?: ""

    /**
     * Initial pick is the first cached PurpleairDevice that matches either the sensor id or the
     * device id, or null if none matches.
     */
    override var device: PurpleairDevice? = devicesManager.loadCachedIndoors().filterIsInstance<PurpleairDevice>().firstOrNull { it.sensorId == sensorId || it.deviceId == deviceId  }

    override fun updateUi(device: PurpleairDevice) {
        view.showHumidity(device.humidity)
        view.showTemperature(temperatureResourceFactory.createResource(device.temperature))
    }

    override fun onSettingsAction() {
        device?.sensorId?.let {
            view.showSettingsScreen(it)
        }
    }

    /**
     * A start call always discards any earlier timestamp. A stop call sends one ScreenView with
     * the elapsed seconds only if a timer was running, so two stops in a row report once.
     */
    override fun triggerScreenViewEvent(startTimer: Boolean) {
        val previousTimestamp = analyticsTimestamp
        analyticsTimestamp = null

        if (startTimer) {
            analyticsTimestamp = Date().time
        } else previousTimestamp?.let{
            val timeDiff = previousTimestamp.diffInSecondsFromNow()
            analyticsTrigger.triggerEvent(ScreenPage.ScreenView(
                ScreenNamePropertyValues.PURPLE_AIR_DETAILS,
                timeDiff
            ))
            analyticsTrigger.peoplePropertiesIncrementPageView()
        }
    }

    // Polls the remote details periodically, also retrying after errors
    private fun loadScheduledRemoteDetails() {
        // Looks the device up again by sensor id; if no cached device matches, no polling is
        // started at all.
        devicesManager.loadCachedIndoors().filterIsInstance<PurpleairDevice>().find { it.sensorId == deviceUid }?.apply {
            device = this
            this@PurpleAirDetailsPresenter.deviceId = this.deviceId
            // retryWhen resubscribes 120 s after each error, and repeatWhen resubscribes 120 s
            // after each success, so polling continues until the disposable is cleared.
            indoorAirQualityDeviceDataRepository.loadPurpleAir(this@PurpleAirDetailsPresenter.deviceId)
                .retryWhen { it.delay(REFRESH_TIME_IN_SECONDS, TimeUnit.SECONDS) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError{ this@PurpleAirDetailsPresenter.logError(it) }
                .doOnSuccess { response ->
                    device = response.copy(
                        propertyName = device?.propertyName ?: "",
                        locationId = device?.locationId ?: ""
                    )
                    // Updated before the cache write, because updateDeviceCache keys the update by
                    // this deviceId.
                    this@PurpleAirDetailsPresenter.deviceId = response.deviceId
                    updateDeviceCache()
                    updateView()
                }
                .repeatWhen { it.delay(REFRESH_TIME_IN_SECONDS, TimeUnit.SECONDS) }
                .subscribe()
                .addToDisposables()
        }
    }

    /**
     * Does nothing when no device is held.
     */
    private fun updateDeviceCache() {
        device?.let { device ->
            dashboardCacheHandler.updateIndoorDevice(deviceId, device.toUpdatedResponse())
        }
    }
}
