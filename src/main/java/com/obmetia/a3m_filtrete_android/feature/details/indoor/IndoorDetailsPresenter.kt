/*
 * Drives an indoor device details screen by pushing the current device's name, air quality value
 * and pollutants to the view, and by reporting state changes to the view and to analytics.
 * Subclasses supply the device and its uid, and may hook in through rangesLoaded, rangesFailure
 * and updateUi. initPresenter shows what is known, then calls loadRanges, which sets up the index
 * ranges and, on success, calls updateView. Every state path goes through handleStateChange, which
 * remembers the last seen state so that online, offline or new-device UI and analytics fire only
 * on a transition.
 */
package com.obmetia.a3m_filtrete_android.feature.details.indoor

import com.obmetia.a3m_filtrete_android.data.manager.AppPropertiesManager
import com.obmetia.a3m_filtrete_android.data.model.AirQualityRanges
import com.obmetia.a3m_filtrete_android.data.model.RangeInfo
import com.obmetia.a3m_filtrete_android.data.model.enums.IndoorDeviceType
import com.obmetia.a3m_filtrete_android.data.model.enums.Pollutant
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.IndoorDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.IndoorDevice.State
import com.obmetia.a3m_filtrete_android.shared.base.DisposablePresenter
import com.obmetia.a3m_filtrete_android.shared.views.AirQualityIndexView
import com.obmetia.lib.analytics.events.IndoorDetails
import com.obmetia.lib.analytics.events.PurpleAirDetails
import com.obmetia.lib.analytics.events.RapDetails
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger

abstract class IndoorDetailsPresenter<T : IndoorDevice>(
    protected open val view: IndoorDetailsContract.View,
    private val analyticsTrigger: AnalyticsTrigger,
    appPropertiesManager: AppPropertiesManager
) : DisposablePresenter(), IndoorDetailsContract.Presenter {

    protected var airQualityRanges: AirQualityRanges

    /**
     * Reset to null by initPresenter; after that, the first state that handleStateChange sees
     * counts as a change if it differs from null.
     */
    private var lastDeviceState: IndoorDevice.State? = null

    protected abstract var device: T?
    protected abstract val deviceUid: String

    init {
        // Construction fails with IllegalArgumentException when no ranges are stored, so every
        // later use may assume the ranges exist.
        airQualityRanges = appPropertiesManager.loadPollutantsRanges()
            ?: throw IllegalArgumentException("${AirQualityRanges::class.qualifiedName} should not be null")
    }

    override fun isDeviceOnline(): Boolean = device?.state == State.DEFAULT

    override fun initPresenter(isNetworkAvailable: Boolean) {
        // Clearing the remembered state makes a re-initialised screen show the state views and
        // send the state analytics again.
        lastDeviceState = null
        device?.let {
            view.showRoomName(it.roomName)
            view.updatePollutants(it.pollutants)
            // This records the state, so the handleStateChange call that loadRanges makes through
            // updateView sees no change and does not repeat the analytics.
            handleStateChange(it)
        }
        loadRanges()
    }

    protected open fun rangesLoaded() = Unit

    protected open fun rangesFailure() = Unit

    protected fun loadRanges() {
        // This is null when either the index range info or its measure ranges are missing; an
        // empty list still takes the success branch.
        val qualityRanges = airQualityRanges.airQualityIndexRangeInfo?.measureRanges?.map {
            AirQualityIndexView.QualityRange(it.name, it.minValue.toFloat(), it.maxValue.toFloat(), it.startColor, it.endColor)
        }

        if (qualityRanges != null) {
            view.setupAirQualityRanges(qualityRanges)
            // Runs after the ranges are set on the view, so the value is drawn against them.
            updateView()
            rangesLoaded()
        } else {
            view.hideContent()
            rangesFailure()
        }
    }

    protected open fun updateUi(device: T) = Unit

    protected fun updateView() {
        val device = device ?: return

        // The value, name and pollutants are refreshed only while the state is DEFAULT; in other
        // states only the transition UI from handleStateChange applies.
        handleStateChange(device) { isDefault ->
            if (isDefault) {
                view.showRoomName(device.roomName)
                view.updateAirQualityValue(device.lastUploadedValue)
                view.updatePollutants(device.pollutants)
                updateUi(device)
            }
        }
    }

    override fun onSettingsAction() = view.showSettingsScreen(deviceUid)

    override fun onInfoAction() {
        view.showInfoScreen()
    }

    override fun onTapAirQualityAction() {
        device?.let {
            // Any state other than DEFAULT, including NEW, leads to the offline helper and the
            // troubleshoot event.
            if (isDeviceOnline()) {
                view.showGraphScreen(it, it.supportedPollutants, Pollutant.AQ)
            } else {
                triggerDeviceOfflineTroubleshootAnalytics(it.deviceType)
                view.showOfflineHelperScreen(it.deviceType, deviceUid, it.roomName)
            }
        }
    }

    override fun onPollutantSelectedAction(pollutant: Pollutant) {
        device?.let { view.showGraphScreen(it, it.supportedPollutants, pollutant) }
    }

    /**
     * The string is matched against each Pollutant short name; an unknown name, a missing range
     * info or a value that fits no range gives null.
     */
    override fun getPollutantColor(pollutant: String, value: Int): String? {
        return when (pollutant) {
            Pollutant.PM1.shortName -> airQualityRanges.pmOneRangeInfo?.getColorFromRangeInfo(value)
            Pollutant.PM2_5.shortName -> airQualityRanges.pmTwoPointFiveRangeInfo?.getColorFromRangeInfo(value)
            Pollutant.PM10.shortName -> airQualityRanges.pmTenRangeInfo?.getColorFromRangeInfo(value)
            Pollutant.AQ.shortName -> airQualityRanges.airQualityIndexRangeInfo?.getColorFromRangeInfo(value)
            else -> null
        }
    }

    /**
     * The first range that fits wins, so its order decides the colour where ranges overlap.
     */
    private fun RangeInfo.getColorFromRangeInfo(value: Int) =
        measureRanges?.firstOrNull { it.fits(value) }?.startColor

    private fun handleStateChange(device: IndoorDevice, doOnComplete: ((Boolean) -> Unit)? = null) {
        // For example, OFFLINE followed by OFFLINE sends one offline event, while DEFAULT followed
        // by OFFLINE sends a new one.
        val isStateChanged = lastDeviceState != device.state
        lastDeviceState = device.state

        if (isStateChanged) {
            when (device.state) {
                State.DEFAULT -> {
                    view.hideOfflineHelperScreen()
                    view.showOnlineState()
                }
                State.OFFLINE -> showOfflineStateAndTrackAnalytics(device)
                State.NEW -> showNewStateAndTrackAnalytics(device.deviceType)
                else -> {}
            }
        }

        // The callback runs whether or not the state changed, and gets true only for DEFAULT.
        doOnComplete?.invoke(device.state == State.DEFAULT)
    }

    private fun showOfflineStateAndTrackAnalytics(device: IndoorDevice) {
        triggerDeviceOfflineAnalytics(device.deviceType)
        view.showOfflineState()
    }

    private fun triggerDeviceOfflineAnalytics(deviceType: IndoorDeviceType) {
        // Every device type other than RAP is reported with the PurpleAir events.
        analyticsTrigger.triggerEvent(when (deviceType) {
            IndoorDeviceType.RAP -> RapDetails.DeviceOffline()
            else -> PurpleAirDetails.DeviceOffline()
        })
    }

    private fun triggerDeviceOfflineTroubleshootAnalytics(deviceType: IndoorDeviceType) {
        analyticsTrigger.triggerEvent(when (deviceType) {
            IndoorDeviceType.RAP -> RapDetails.DeviceOfflineTroubleshoot()
            else -> PurpleAirDetails.DeviceOfflineTroubleshoot()
        })
    }

    private fun showNewStateAndTrackAnalytics(deviceType: IndoorDeviceType) {
        analyticsTrigger.triggerEvent(IndoorDetails.NewDevice(deviceType.deviceName))
        view.showNewDeviceStatus()
    }
}
