package com.obmetia.a3m_filtrete_android.feature.alertsandtips.alerts

import com.obmetia.a3m_filtrete_android.data.manager.DevicesManager
import com.obmetia.a3m_filtrete_android.data.model.FilterType
import com.obmetia.a3m_filtrete_android.data.model.enums.IndoorDeviceType
import com.obmetia.a3m_filtrete_android.feature.alertsandtips.data.manager.AlertsManager
import com.obmetia.a3m_filtrete_android.feature.alertsandtips.data.model.Alert
import com.obmetia.a3m_filtrete_android.feature.alertsandtips.data.model.RapAlertType
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.AirPurifierDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.BarcodeFilterDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.SmartFilterDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.contract.Device
import com.obmetia.a3m_filtrete_android.shared.base.DisposablePresenter
import com.obmetia.a3m_filtrete_android.shared.extensions.diffInSecondsFromNow
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType
import com.obmetia.lib.analytics.events.AlertDeepLinkScreen
import com.obmetia.lib.analytics.events.AlertEvent
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.obmetia.lib.utils.extensions.log
import com.obmetia.lib.utils.extensions.logError
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers.io

private const val INDOOR_DEVICE = "indoor"

private const val OUTDOOR_DEVICE = "outdoor"

/**
 * The FAQ question index to highlight for pre-filter help. It must match the FAQ's question order.
 */
private const val PRE_FILTER_HIGHLIGHT_QUESTION_INDEX = 7

class AlertsPresenter(
    private val view: AlertsContract.View,
    private val alertsManager: AlertsManager,
    private val alertsRepository: AlertsRepository,
    private val devicesManager: DevicesManager,
    private val analyticsTrigger: AnalyticsTrigger
) : DisposablePresenter(), AlertsContract.Presenter {

    private var disposable: Disposable? = null
    private var screenDurationTime = System.currentTimeMillis()

    override fun onScreenResumed() {
        screenDurationTime = System.currentTimeMillis()
    }

    override fun onScreenPaused() {
        // Reports the time since the last resume, or since creation if the screen has not yet
        // resumed.
        analyticsTrigger.eventScreenViewDuration(screenName = "Alerts List", duration = screenDurationTime.diffInSecondsFromNow())
    }

    override fun handleAlertNotifications() {

        // Subscribes only once while a subscription is live, so repeated calls do not stack
        // listeners; a new one is made only after the old one has been disposed.
        if (disposable == null || disposable?.isDisposed == true) {

            disposable =
                addToDisposables(alertsManager.listenForNewNotifications()
                    .subscribeOn(io())
                    .observeOn(mainThread())
                    .subscribe { newNotification ->
                        if (newNotification) {
                            // Reloads the list before clearing the badge, so new alerts are on
                            // screen when the count is reset.
                            loadAlertsList()
                            alertsManager.clearBadgeCount()
                        }
                    })
        }
    }

    override fun loadAlertsList() {
        // True only when the cache holds at least one alert. An empty cached list counts as no
        // cache, so an API failure then still shows the error.
        var hasLocalCache = false

        // Cached alerts are shown at once and the API result below replaces them. The loading
        // state is shown only when there is no cache at all.
        alertsRepository.getAlertsFromLocalCache()?.let {
            hasLocalCache = it.alerts.isNotEmpty()
            showListOfAlertsOrEmptyState(it.alerts)
        } ?: view.showLoadingState()

        addToDisposables(alertsRepository.getAlertsFromApi()
            .subscribeOn(io())
            .observeOn(mainThread())
            .doFinally {
                // Runs on both success and error, so the loading state never stays on screen.
                view.hideLoadingState()
            }
            .doOnSuccess {
                // Each unread id is sent as a separate request. The list below still shows the
                // read state that came in this response.
                updateAlertsStatus(it.getUnreadAlertsId())
                showListOfAlertsOrEmptyState(it.alerts)
            }
            .doOnError {
                logError(it)

                // With cached alerts already on screen, a failed refresh is only logged.
                if (!hasLocalCache) {
                    view.onError()
                }
            }
            .subscribe({ }, { }))
    }

    override fun enableBadgeCount() {
        alertsManager.enableBadgeUpdateFromNotifications(true)
    }

    override fun disableBadgeCount() {
        // The count is cleared first, then notifications stop updating the badge.
        alertsManager.clearBadgeCount()
        alertsManager.enableBadgeUpdateFromNotifications(false)
    }

    private fun updateAlertsStatus(unreadAlertsIds: List<String>) {
        unreadAlertsIds.forEach {
            updateAlertStatus(it)
        }
    }

    private fun updateAlertStatus(id: String) {
        addToDisposables(alertsRepository.updateAlertStatus(id)
            .subscribeOn(io())
            .observeOn(mainThread())
            .doOnSuccess {
                log("Alert $id updated with success!")
            }
            .doOnError {
                logError(it)
            }
            .subscribe({ }, { }))
    }

    private fun showListOfAlertsOrEmptyState(alerts: ArrayList<Alert>) {
        if (alerts.isNotEmpty()) {
            showListOfAlerts(alerts)
        } else {
            view.hideNewAlerts()
            view.hideRecentAlerts()
            view.showEmptyState()
        }
    }

    private fun showListOfAlerts(alerts: ArrayList<Alert>) {
        // Unread and read alerts go to separate sections, each sorted newest first by timestamp.
        val newAlerts = alerts.filter { alert -> alert.isUnread }.sortedByDescending { it.alertTimeStamp }
        val recentAlerts = alerts.filter { alert -> alert.isRead }.sortedByDescending { it.alertTimeStamp }

        view.hideEmptyState()

        if (newAlerts.isNotEmpty()) {
            view.showListOfNewAlerts(newAlerts)
        } else {
            view.hideNewAlerts()
        }

        if (recentAlerts.isNotEmpty()) {
            view.showListOfAlerts(recentAlerts)
        } else {
            view.hideRecentAlerts()
        }
    }

    override fun onAlertSelected(alert: Alert) {
        alert.deviceId?.let { deviceId ->
            val isRap = alert.rapAlertType != null
            alert.deviceType?.let { deviceTypeApi ->

                val deviceType = deviceTypeApi.toDeviceType(isRap)

                deviceType?.let {
                    // Every branch yields the screen reported in the Opened event. Outdoor opens
                    // no screen here and is only tracked.
                    val deepLinkScreen = when (it) {

                        is DeviceType.Indoor -> {
                            if (isRap) {
                                // Cannot be null here, because isRap is true only when
                                // rapAlertType is set.
                                handleRapAlertDeepLink(deviceId, alert.rapAlertType!!, deviceType)
                            } else {
                                view.showIndoorDetail(deviceId, deviceType)
                                deviceTypeApi.toDeepLinkScreen()
                            }
                        }

                        is DeviceType.Filter -> {
                            findDevice(deviceId, deviceType, ::showFilterLife)
                            deviceTypeApi.toDeepLinkScreen()
                        }

                        is DeviceType.Outdoor -> {
                            deviceTypeApi.toDeepLinkScreen()
                        }
                    }
                    analyticsTrigger.triggerEvent(
                        AlertEvent.Opened(alert.alertId, deviceId, deepLinkScreen)
                    )
                }
            }
        }
    }

    private fun handleRapAlertDeepLink(deviceId: String, rapAlertType: RapAlertType, deviceType: DeviceType): AlertDeepLinkScreen {
        return when (rapAlertType) {
            RapAlertType.PRE_FILTER -> {
                view.showRapLearnMore(highlightQuestionIndex = PRE_FILTER_HIGHLIGHT_QUESTION_INDEX)
                AlertDeepLinkScreen.RAP_LEARN_MORE
            }
            RapAlertType.FILTER_LIFE -> {
                findDevice(deviceId, deviceType, ::showRapFilterLife)
                AlertDeepLinkScreen.RAP_FILTER_LIFE
            }
            RapAlertType.AIR_QUALITY,
            RapAlertType.DEVICE_STATE -> {
                findDevice(deviceId, deviceType, ::showRapDetails)
                AlertDeepLinkScreen.RAP_DETAILS
            }
            RapAlertType.FFS -> {
                view.showFrustrationFreeSetup(deviceId)
                AlertDeepLinkScreen.FFS
            }
        }
    }

    /**
     * Looks in filterList for filter types and in rapList otherwise. The callback runs on the main
     * thread with the first matching device. Load errors are only logged.
     */
    private fun findDevice(deviceId: String, deviceType: DeviceType, block: (Device?) -> Unit) {
        addToDisposables(
            devicesManager.loadDevicesLocally()
                .subscribeOn(io())
                .observeOn(mainThread())
                .map { devices ->
                    val list = if (deviceType.isFilter) {
                        devices.filterList
                    } else {
                        devices.rapList
                    }
                    list.firstOrNull {
                        it.deviceId == deviceId
                    }
                }
                .subscribe({
                    block(it)
                }, {
                    logError(it)
                })
        )
    }

    private fun showRapDetails(it: Device?) {
        // Other device types are ignored, so nothing opens.
        if (it is AirPurifierDevice) {
            view.showRapDetails(deviceId = it.deviceId, serialNumber = it.serialNumber)
        }
    }

    private fun showRapFilterLife(it: Device?) {
        if (it is AirPurifierDevice) {
            view.showRapFilterLife(deviceId = it.deviceId, filterLifePercentage = it.percentFilterLifeRemaining)
        }
    }

    private fun showFilterLife(device: Device?) {
        // A device that is neither barcode nor smart filter, or a null device, gets the default
        // Filter type. The detail screen opens only when there is a device id.
        val deviceType = when (device) {
            is BarcodeFilterDevice -> DeviceType.Filter(FilterType.BARCODE)
            is SmartFilterDevice -> DeviceType.Filter(FilterType.SENSOR)
            else -> DeviceType.Filter()
        }
        device?.deviceId?.let { view.showFilterDetail(it, deviceType) }
    }

    private fun String.toDeepLinkScreen(): AlertDeepLinkScreen {
        // Any value other than "indoor" or "outdoor" maps to FILTER.
        return when (this) {
            INDOOR_DEVICE -> AlertDeepLinkScreen.INDOOR
            OUTDOOR_DEVICE -> AlertDeepLinkScreen.OUTDOOR
            else -> AlertDeepLinkScreen.FILTER
        }
    }

    private fun String.toDeviceType(isRap: Boolean = false): DeviceType {
        // As in toDeepLinkScreen, unknown strings become a Filter type. An indoor alert is RAP
        // only when it carries a RAP alert type.
        return when (this) {
            OUTDOOR_DEVICE -> DeviceType.Outdoor
            INDOOR_DEVICE -> DeviceType.Indoor(
                type = when (isRap) {
                    true -> IndoorDeviceType.RAP
                    false -> IndoorDeviceType.PURPLE_AIR
                }
            )
            else -> DeviceType.Filter()
        }
    }
}
