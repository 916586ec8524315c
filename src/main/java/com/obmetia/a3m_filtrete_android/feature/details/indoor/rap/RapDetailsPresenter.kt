/*
 * Drives the purifier details screen. At construction it loads the cached device. Each user change
 * to fan, power, brightness or timer goes to the indoor device service; on success the change is
 * copied into the local device, written to the dashboard cache and shown. Once ranges load, the
 * presenter also listens for pushed device updates and for the app returning to the foreground,
 * which reloads the device. lastAction records the latest request, so onTryAgain can repeat it and
 * resetToStateBefore can undo its early view changes. The brightness held before a power-off is
 * kept so power-on can restore it.
 */
package com.obmetia.a3m_filtrete_android.feature.details.indoor.rap

import com.obmetia.a3m_filtrete_android.AppLifecycleObserver
import com.obmetia.a3m_filtrete_android.data.api.IndoorDeviceService
import com.obmetia.a3m_filtrete_android.data.manager.AppPropertiesManager
import com.obmetia.a3m_filtrete_android.data.manager.DevicesManager
import com.obmetia.a3m_filtrete_android.data.manager.rap.RapUpdatesTrigger
import com.obmetia.a3m_filtrete_android.data.model.enums.AutoMode
import com.obmetia.a3m_filtrete_android.data.model.enums.LightMode
import com.obmetia.a3m_filtrete_android.data.model.enums.PowerMode
import com.obmetia.a3m_filtrete_android.data.model.network.IndoorDeviceUpdateResponse
import com.obmetia.a3m_filtrete_android.data.model.network.UpdateIndoorRequest
import com.obmetia.a3m_filtrete_android.data.repository.IndoorAirQualityDeviceDataRepository
import com.obmetia.a3m_filtrete_android.feature.details.indoor.IndoorDetailsPresenter
import com.obmetia.a3m_filtrete_android.feature.details.shared.DashboardCacheUpdateHandler
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.AirPurifierDevice
import com.obmetia.a3m_filtrete_android.shared.TemperatureResourceFactory
import com.obmetia.a3m_filtrete_android.shared.extensions.diffInSecondsFromNow
import com.obmetia.lib.analytics.events.Power
import com.obmetia.lib.analytics.events.RapDetails
import com.obmetia.lib.analytics.properties.ScreenNamePropertyValues
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.obmetia.lib.utils.extensions.logError
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * updateTimer shows a timer of this many minutes as cleared, and onSetTimerOffAction sends it to
 * switch the timer off.
 */
const val VALUE_TO_DISABLED_TIMER = 0

@Suppress("LongParameterList")
class RapDetailsPresenter(
    override val view: RapDetailsContract.View,
    private var deviceId: String,
    serialNumber: String?,
    private val dashboardCacheHandler: DashboardCacheUpdateHandler,
    private val analyticsTrigger: AnalyticsTrigger,
    appPropertiesManager: AppPropertiesManager,
    private val devicesManager: DevicesManager,
    private val rapUpdatesTrigger: RapUpdatesTrigger,
    private val appLifecycleObserver: AppLifecycleObserver,
    private val temperatureResourceFactory: TemperatureResourceFactory,
    private val indoorDeviceService: IndoorDeviceService,
    private val indoorAirQualityDeviceDataRepository: IndoorAirQualityDeviceDataRepository
) : IndoorDetailsPresenter<AirPurifierDevice>(
    view,
    analyticsTrigger,
    appPropertiesManager
),
    RapDetailsContract.Presenter {

    /**
     * Local copy of the purifier. It is replaced, via copy, update or a reload, after each
     * successful request or pushed update, and is never changed in place.
     */
    override var device: AirPurifierDevice? = null
    /**
     * Serial number of the loaded device; updateLocalDeviceWithCache looks the cached device up by
     * this value.
     */
    override val deviceUid: String
        get() = device?.serialNumber ?: ""

    /**
     * Device id taken from the loaded device rather than from the constructor argument. It is used
     * in every update request and cache write.
     */
    private val updatedDeviceId: String
        get() = device?.deviceId ?: ""

    private val hasTimer: Boolean
        get() = device?.hasTimer ?: false

    /**
     * Set when callUpdateDevice subscribes to a request; onTryAgain and resetToStateBefore both
     * branch on it.
     */
    private var lastAction: Actions? = null
    /**
     * The fan mode the user last asked for, or the one updateFanLocalState derived from the
     * device. updateFanModeView skips redrawing when the device already matches it, and onTryAgain
     * resends it.
     */
    private var desiredFanMode: Fan? = null
    /**
     * Start time of the current screen session in milliseconds, stored by
     * triggerScreenViewAnalyticsEvent(true).
     */
    private var analyticsTimestamp: Long = 0
    /**
     * Set to true by fan and power requests; updateUi and updateFanLocalState ignore device state
     * while it is true. Success paths and resetToStateBefore reset it to false.
     */
    private var isLoading: Boolean = false

    // Last Settings
    private var lastTimeSaved: Pair<Int, Int>? = null
    private var previousFanMode: Fan? = null
    /**
     * This and lastTimeSaved are captured at power-off, so resetToStateBefore can restore
     * brightness and timer if the power-off request fails.
     */
    private var previousBrightness: Brightness? = null

    // For Power Off case
    private var beforeOffBrightness: Brightness? = null

    /**
     * The device is matched by serial number or by the constructor's device id. If it is already
     * off, its brightness is saved for power-on before the fan state is derived.
     */
    init {
        val rapList = devicesManager.loadCachedRaps()
        device = rapList.find { it.serialNumber == serialNumber || it.deviceId == deviceId }

        if (device?.powerMode == PowerMode.OFF) {
            enterOffState(device)
        }
        updateFanLocalState(device)
    }

    /**
     * The cache is read again by serial number before the base presenter starts, so the presenter
     * works from the latest cached settings.
     */
    override fun initPresenter(isNetworkAvailable: Boolean) {
        updateLocalDeviceWithCache()
        super.initPresenter(isNetworkAvailable)
    }

    /**
     * The chosen mode is shown right away, before the response arrives. On success the device copy
     * records it: AUTO sets autoMode ON, and a manual speed sets fanSpeed with autoMode OFF, so
     * SPEED_2 gives fanSpeed 2. On error the view keeps the chosen mode until resetToStateBefore
     * restores the device's mode.
     */
    override fun onFanModeAction(fanMode: Fan) {
        val disposable = callUpdateDevice(
            request = fanMode.getUpdateIndoorRequest(deviceId = updatedDeviceId),
            action = Actions.FAN_SPEED
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                view.showLoading()
                isLoading = true
                desiredFanMode = fanMode
            }
            .doFinally {
                view.hideLoading()
                view.setAccessibilityFocusOnFanMode()
            }
            .doOnSuccess {
                triggerFanSpeedAnalytics(fanMode, true)
                device = when (desiredFanMode) {
                    Fan.AUTO -> device?.copy(autoMode = AutoMode.ON)
                    else -> desiredFanMode?.let {
                        device?.copy(
                            fanSpeed = it.speed,
                            autoMode = AutoMode.OFF
                        )
                    }
                }
                updateDeviceCache()
                previousFanMode = fanMode
                isLoading = false
            }
            .doOnError {
                triggerFanSpeedAnalytics(fanMode, false)
                view.showSystemError()
            }.subscribe()
        addToDisposables(disposable)
        // This runs right after subscribe, so the view switches to the new mode while the request
        // is still in flight.
        view.showFanMode(fanMode)
    }

    /**
     * The view is switched on or off before the request is sent. Turning off first saves the
     * current timer and brightness, so a failed request can be undone by resetToStateBefore.
     */
    override fun onTurnOnOffAction(isTurnedOn: Boolean) {
        val action: Actions
        val request: UpdateIndoorRequest
        if (isTurnedOn) {
            action = Actions.TURN_ON
            request = UpdateIndoorRequest(deviceId = updatedDeviceId, powerMode = PowerMode.ON)
            turnViewOn()
        } else {
            action = Actions.TURN_OFF
            request = UpdateIndoorRequest(deviceId = updatedDeviceId, powerMode = PowerMode.OFF)
            // For example, a 95 minute timer is saved as 1 hour and 35 minutes.
            lastTimeSaved = convertMinutesInHoursAndMinutes(device?.timer)
            previousBrightness = Brightness.getFromDevice(device)
            view.resetTimer()
            turnViewOff()
        }

        // This chain relies on the schedulers set in callUpdateDevice, which already deliver
        // results on the main thread.
        val disposable = callUpdateDevice(
            request = request,
            action = action
        ).doOnSubscribe {
            view.showLoading()
            isLoading = true
        }
            .doFinally {
                view.hideLoading()
            }
            .doOnSuccess {
                triggerPowerModeAnalytics(true, PowerMode.fromBoolean(isTurnedOn))
                device = device?.copy(powerMode = PowerMode.fromBoolean(isTurnedOn))
                // enterOffState saves the brightness to restore later. enterOnState writes that
                // saved brightness into the device before the cache write and the view refresh.
                if (action == Actions.TURN_OFF) {
                    enterOffState(device)
                } else {
                    enterOnState(device)
                }
                updateDeviceCache()
                updateView()
                isLoading = false
            }
            .doOnError {
                logError(it)
                triggerPowerModeAnalytics(false, PowerMode.fromBoolean(isTurnedOn))
                view.showSystemError()
                isLoading = false
            }.subscribe()
        addToDisposables(disposable)
    }

    /**
     * Repeats the request named by lastAction with the values kept for it. A timer retry uses
     * lastTimeSaved, which updateTimer clears on success.
     */
    override fun onTryAgain() {
        when (lastAction) {
            Actions.LOAD_RANGES -> loadRanges()
            // desiredFanMode still holds the mode from the failed attempt.
            Actions.FAN_SPEED -> desiredFanMode?.let { onFanModeAction(it) }
            Actions.SET_TIMER_ON -> lastTimeSaved?.let { onSaveTimerAction(it.first, it.second) }
            Actions.SET_TIMER_OFF -> onSetTimerOffAction()
            Actions.BRIGHTNESS -> onBrightnessAction()
            Actions.TURN_OFF -> onTurnOnOffAction(false)
            Actions.TURN_ON -> onTurnOnOffAction(true)
            else -> {
            }
        }
    }

    /**
     * Undoes the early view changes of the failed lastAction, using the local device, which is
     * only replaced on success. Nothing happens when device is null.
     */
    override fun resetToStateBefore() {
        isLoading = false
        device?.let { purifierDevice ->
            when (lastAction) {
                Actions.LOAD_RANGES -> {
                    // A failed range load closes the screen.
                    view.finish()
                }
                Actions.FAN_SPEED -> {
                    view.showFanMode(Fan.getFromDevice(purifierDevice))
                }
                // Power-off had already blanked the view, so fan mode comes back from the device,
                // and brightness and timer from the values saved in onTurnOnOffAction.
                Actions.TURN_OFF -> {
                    view.turnOnView()
                    view.showFanMode(Fan.getFromDevice(purifierDevice))
                    previousBrightness?.let {
                        view.setBrightness(it)
                    }
                    lastTimeSaved?.let {
                        view.setTimer(it.first, it.second)
                    }
                }
                Actions.TURN_ON -> {
                    turnViewOff()
                }
                else -> {
                }
            }
        }
    }

    override fun onTapFilterAction() {
        device?.let {
            view.showFilterDetails(it.deviceId, it.percentFilterLifeRemaining)
        }
    }

    /**
     * hasTimer enables the off option. The dialog starts at the device's timer split into hours
     * and minutes, or at 0 and 0 when there is no timer.
     */
    override fun onTimerAction() {
        view.showTimerDialog(
            enableTimerOffAction = hasTimer,
            currentTime = convertMinutesInHoursAndMinutes(device?.timer)
        )
    }

    /**
     * Requests the level after the device's current one; for example, DIM becomes OFF. Unlike the
     * fan and power actions, the view only changes once the request succeeds.
     */
    override fun onBrightnessAction() {

        val newMode = Brightness.getFromDevice(device).getNextBrightness().toLightMode()

        val disposable = callUpdateDevice(
            request = UpdateIndoorRequest(deviceId = updatedDeviceId, lightMode = newMode),
            action = Actions.BRIGHTNESS
        ).doOnSubscribe {
            view.showLoading()
        }
            .doFinally {
                view.hideLoading()
                view.setAccessibilityFocusOnBrightness()
            }
            .doOnSuccess {
                triggerAnalyticsBrightness(newMode, true)
                device = device?.copy(lightMode = newMode)
                updateDeviceCache()
                view.setBrightness(Brightness.getFromDevice(device))
            }
            .doOnError {
                logError(it)
                triggerAnalyticsBrightness(newMode, false)
                view.showSystemError()
            }.subscribe()

        addToDisposables(disposable)
    }

    override fun onSaveTimerAction(hours: Int, minutes: Int) {
        updateTimer(hours, minutes, Actions.SET_TIMER_ON)
    }

    /**
     * Sends 0 hours and 0 minutes, which updateTimer turns into a timer of 0 and treats as
     * switched off.
     */
    override fun onSetTimerOffAction() {
        updateTimer(0, 0, Actions.SET_TIMER_OFF)
    }

    /**
     * The session length is measured from the time stored by the earlier call with true.
     */
    override fun triggerScreenViewAnalyticsEvent(startTimer: Boolean) {
        if (startTimer) {
            analyticsTimestamp = Date().time
        } else {
            analyticsTrigger.eventScreenView(
                pageName = ScreenNamePropertyValues.RAP_DETAILS,
                // Send value in seconds.
                pageSessionLength = analyticsTimestamp.diffInSecondsFromNow()
            )
        }
    }

    /**
     * Skipped entirely while a fan or power request is in flight, so a refresh cannot overwrite
     * the pending choice. Air quality, filter life and temperature always update. Fan, timer,
     * brightness and pollutants update only while the device is on, and an off device gets its
     * timer reset.
     */
    override fun updateUi(device: AirPurifierDevice) {
        if (isLoading) {
            return
        }

        view.updateAirQualityValue(device.lastUploadedValue)
        view.setFilterLife(device.percentFilterLifeRemaining)
        view.showTemperature(temperatureResourceFactory.createResource(device.temperature))

        if (device.powerMode == PowerMode.OFF) {
            turnViewOff()
            view.resetTimer()
        } else {
            // An on device reports its own brightness, so the saved pre-off level is dropped.
            // turnViewOn then shows ON until the device's brightness is set below.
            clearOffState()
            turnViewOn()
            updateFanModeView(device)

            if (device.hasTimer) {
                view.setTimer(device.timerHours, device.timerMinutes)
            }

            view.setBrightness(Brightness.getFromDevice(device))
            view.showFanMode(Fan.getFromDevice(device))
            view.updatePollutants(device.pollutants)
        }
    }

    /**
     * Pushed updates and foreground reloads start only after ranges have loaded.
     */
    override fun rangesLoaded() {
        startListeners()
    }

    override fun rangesFailure() {
        view.showSystemError()
    }

    /**
     * Reset the local values with the info from the cache.
     * Map device with its latest settings.
     */
    private fun updateLocalDeviceWithCache() {
        // Matches by serial number only, so device becomes null when no cached entry has
        // deviceUid.
        device = devicesManager.loadCachedRaps().find { it.serialNumber == deviceUid }
    }

    /**
     * Records the action in lastAction when subscribed, so even a failed request can be retried or
     * rolled back. Responses are delivered on the main thread.
     */
    private fun callUpdateDevice(
        request: UpdateIndoorRequest,
        action: Actions
    ): Single<IndoorDeviceUpdateResponse> {
        return indoorDeviceService.updateIndoorDevice(request)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                lastAction = action
            }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Pushed updates for other device ids are dropped. A matching update is merged into the
     * device, cached and shown, and then used to refresh desiredFanMode.
     */
    private fun startReceivingUpdates() {
        val disposable = rapUpdatesTrigger.observeUpdates()
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .filter { it.id == device?.deviceId }
            .doOnNext {
                device = device?.update(it)
                updateDeviceCache()
                updateView()
                updateFanLocalState(device)
            }
            .doOnError {
                logError(it)
            }
            .subscribe()
        addToDisposables(disposable)
    }

    /**
     * Writes the device to the dashboard cache under the loaded device id; nothing is written when
     * device is null.
     */
    private fun updateDeviceCache() {
        device?.let {
            dashboardCacheHandler.updateIndoorDevice(
                id = updatedDeviceId,
                indoor = it.toUpdatedResponse()
            )
        }
    }

    /**
     * Redraws the fan control only when the device differs from desiredFanMode. For example,
     * autoMode OFF with fanSpeed 3 and a desired SPEED_3 leaves the view alone, while a desired
     * AUTO would show SPEED_3.
     */
    private fun updateFanModeView(device: AirPurifierDevice) {
        when (device.autoMode) {
            AutoMode.ON -> {
                if (desiredFanMode != Fan.AUTO) {
                    view.showFanMode(Fan.AUTO)
                }
            }
            AutoMode.OFF -> {
                if (desiredFanMode?.speed != device.fanSpeed) {
                    view.showFanMode(Fan.getBySpeed(device.fanSpeed))
                }
            }
            else -> Unit
        }
    }

    /**
     * Leaves desiredFanMode unchanged while a request is in flight or the device is off, so a
     * pending choice or the pre-off mode is kept.
     */
    private fun updateFanLocalState(device: AirPurifierDevice?) {
        if (!isLoading && device?.powerMode != PowerMode.OFF) {
            device?.let { safeDevice ->
                desiredFanMode = when {
                    safeDevice.autoMode == AutoMode.ON -> Fan.AUTO
                    else -> Fan.getBySpeed(safeDevice.fanSpeed)
                }
            }
        }
    }

    private fun startListeners() {
        startReceivingUpdates()
        listenAppForegroundedToTheScreen()
    }

    /**
     * Each return to the foreground shows loading and reloads the device from the repository on
     * io. A failed load is logged and then completed without an item via onErrorComplete, so the
     * outer stream keeps handling later foreground events.
     */
    private fun listenAppForegroundedToTheScreen() {
        val disposable = appLifecycleObserver.observeChanges()
            .observeOn(Schedulers.io())
            .filter { it == AppLifecycleObserver.State.FOREGROUNDED }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                view.showLoading()
            }
            .observeOn(Schedulers.io())
            .flatMapMaybe {
                indoorAirQualityDeviceDataRepository.loadSRAP(deviceId)
                    .toMaybe()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError {
                        view.hideLoading()
                        logError(it)
                    }
                    .onErrorComplete()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { result ->
                val oldName = device?.propertyName ?: ""
                // The property name and location id are kept from the current device rather than
                // taken from the loaded one. deviceId is replaced, so later reloads use the
                // returned id.
                device = result.copy(propertyName = oldName, locationId = device?.locationId)
                deviceId = result.deviceId
                view.hideLoading()
                updateDeviceCache()
                updateView()
                updateFanLocalState(device)
            }
            .doOnError {
                view.hideLoading()
                logError(it)
            }
            .subscribe()
        addToDisposables(disposable)
    }

    /**
     * lastTimeSaved is set before the request so onTryAgain can resend it, and is cleared on
     * success. The dialog is dismissed whether the request succeeds or fails.
     */
    private fun updateTimer(hours: Int, minutes: Int, action: Actions) {
        lastTimeSaved = Pair(hours, minutes)
        val timeInMinutes = convertToMinutes(hours, minutes)

        val disposable = callUpdateDevice(
            request = UpdateIndoorRequest(deviceId = updatedDeviceId, timer = timeInMinutes),
            action = action
        )
            .doOnSubscribe {
                view.showLoading()
            }
            .doFinally {
                view.hideLoading()
                view.dismissTimerDialog()
                view.setAccessibilityFocusOnTimer()
            }
            .doOnSuccess {
                triggerAnalyticsTimer(timeInMinutes, true)
                device = device?.copy(timer = timeInMinutes)
                updateDeviceCache()

                // For example, 1 hour 30 minutes sends 90 and shows the timer, while 0 and 0 sends
                // 0 and resets it.
                if (timeInMinutes != VALUE_TO_DISABLED_TIMER) {
                    view.setTimer(hours, minutes)
                } else {
                    view.resetTimer()
                }
                lastTimeSaved = null
            }
            .doOnError {
                logError(it)
                triggerAnalyticsTimer(timeInMinutes, false)
                view.showSystemError()
            }
            .subscribe()
        addToDisposables(disposable)
    }

    /**
     * For example, 2 hours 15 minutes gives 120 + 15 = 135 minutes.
     */
    private fun convertToMinutes(hours: Int, minutes: Int): Int {
        val hoursInMinutes = TimeUnit.HOURS.toMinutes(hours.toLong())
        return hoursInMinutes.toInt() + minutes
    }

    /**
     * Splits minutes into whole hours and leftover minutes; for example, 135 gives 2 to 15, and
     * null gives 0 to 0.
     */
    private fun convertMinutesInHoursAndMinutes(minutes: Int?): Pair<Int, Int> {
        return if (minutes != null) {
            TimeUnit.MINUTES.toHours(minutes.toLong()).toInt() to minutes % 60
        } else {
            0 to 0
        }
    }

    /**
     * Shows the device's fan mode and the brightness saved before power-off, or ON when none was
     * saved.
     */
    private fun turnViewOn() {
        view.turnOnView()
        device?.let { safeDevice ->
            val fan = if (safeDevice.autoMode == AutoMode.ON) {
                Fan.AUTO
            } else {
                Fan.getBySpeed(safeDevice.fanSpeed)
            }
            view.showFanMode(fan)
        }

        if (beforeOffBrightness != null) {
            view.setBrightness(beforeOffBrightness!!)
        } else {
            view.setBrightness(Brightness.ON)
        }
    }

    /**
     * An off device is shown with brightness OFF, whatever its light mode is.
     */
    private fun turnViewOff() {
        view.turnOffView()
        view.setBrightness(Brightness.OFF)
    }

    /**
     * Saves into beforeOffBrightness the level to restore on power-on. A light that was already
     * OFF saves ON instead, so power-on does not bring back OFF. A null device leaves the saved
     * level unchanged.
     */
    private fun enterOffState(device: AirPurifierDevice?) {
        device?.let {
            val deviceBrightness = Brightness.getFromDevice(it)
            if (deviceBrightness == Brightness.OFF) {
                beforeOffBrightness = Brightness.ON
            } else {
                beforeOffBrightness = deviceBrightness
            }
        }
    }

    /**
     * Writes the saved brightness into the device's light mode so the cache and view show it after
     * power-on. With no saved level, the given device is used as it is.
     */
    private fun enterOnState(device: AirPurifierDevice?) {
        this.device = if (beforeOffBrightness != null) {
            device?.copy(lightMode = beforeOffBrightness!!.toLightMode())
        } else {
            device
        }
    }

    private fun clearOffState() {
        beforeOffBrightness = null
    }

    // region Analytics
    private fun triggerPowerModeAnalytics(apiSuccess: Boolean, powerMode: PowerMode) {
        // Any power mode other than OFF is reported as ON.
        val mode = if (powerMode == PowerMode.OFF) Power.OFF else Power.ON
        analyticsTrigger.triggerEvent(
            RapDetails.PowerMode(
                mode, apiSuccess
            )
        )
    }

    private fun triggerFanSpeedAnalytics(fan: Fan, apiSuccess: Boolean) {
        analyticsTrigger.triggerEvent(
            RapDetails.FanSpeed(
                fanSpeedValue = fan.toAnalytics().value,
                apiSuccess = apiSuccess
            )
        )
    }

    private fun triggerAnalyticsTimer(time: Int, apiSuccess: Boolean) {
        analyticsTrigger.triggerEvent(
            RapDetails.Timer(
                timer = time,
                apiSuccess = apiSuccess
            )
        )
    }

    private fun triggerAnalyticsBrightness(brightness: LightMode, apiSuccess: Boolean) {
        analyticsTrigger.triggerEvent(
            RapDetails.Brightness(
                brightnessValue = brightness.toAnalytics().toString(),
                apiSuccess = apiSuccess
            )
        )
    }
    // endregion Analytics

    enum class Actions {
        /**
         * These values are recorded in lastAction; onTryAgain resends the matching request, and
         * resetToStateBefore rolls back LOAD_RANGES, FAN_SPEED, TURN_OFF and TURN_ON.
         */
        LOAD_RANGES,
        FAN_SPEED,
        SET_TIMER_ON,
        SET_TIMER_OFF,
        BRIGHTNESS,
        TURN_ON,
        TURN_OFF
    }
}
