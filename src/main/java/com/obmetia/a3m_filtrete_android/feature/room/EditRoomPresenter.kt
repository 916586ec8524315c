/*
 * Presenter for renaming the room an indoor device is in. At construction it reads the device's
 * settings from the dashboard cache, and loadRooms collects the room names already used at that
 * location. A confirmed name is trimmed, checked against those rooms and then sent as an update
 * request. On success the dashboard cache entry is rewritten, the historical data cache is cleared
 * and the screen closes. On failure an error is shown instead.
 */
package com.obmetia.a3m_filtrete_android.feature.room

import com.obmetia.a3m_filtrete_android.data.api.IndoorDeviceService
import com.obmetia.a3m_filtrete_android.data.model.network.UpdateIndoorRequest
import com.obmetia.a3m_filtrete_android.data.repository.AirQualityHistoricalDataCache
import com.obmetia.a3m_filtrete_android.feature.add.property.room.repository.RoomRepository
import com.obmetia.a3m_filtrete_android.feature.details.indoor.settings.IndoorSettings
import com.obmetia.a3m_filtrete_android.feature.details.shared.DashboardCacheUpdateHandler
import com.obmetia.a3m_filtrete_android.shared.base.DisposablePresenter
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType
import com.obmetia.a3m_filtrete_android.shared.utils.toDeviceTypeName
import com.obmetia.lib.analytics.events.DeviceManagement
import com.obmetia.lib.analytics.events.Flow
import com.obmetia.lib.analytics.events.Property
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.obmetia.lib.utils.extensions.containsIgnoreCase
import com.obmetia.lib.utils.extensions.logError
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class EditRoomPresenter(
    private val view: EditRoomContract.View,
    private val serial: String,
    private val roomRepository: RoomRepository,
    private val indoorDeviceService: IndoorDeviceService,
    private val dashboardCacheHandler: DashboardCacheUpdateHandler,
    private val dataCache: AirQualityHistoricalDataCache,
    private val analyticsTrigger: AnalyticsTrigger
) : DisposablePresenter(),
    EditRoomContract.Presenter {
    /**
     * Set only when the dashboard cache holds a response for the serial; if it doesn't, every
     * later method that reads it throws.
     */
    private lateinit var indoorSettings: IndoorSettings
    /**
     * Room names already in use at the device's location, filled by loadRooms and used for the
     * duplicate check.
     */
    private val rooms = mutableListOf<String>()

    init {
        loadSettings()
    }

    private fun loadSettings() {
        dashboardCacheHandler.getIndoorDeviceResponse(serial)?.let {
            indoorSettings = it.toIndoorSettings()
        }
    }

    override fun loadRooms() {
        // With no locationId nothing is added, so no previous rooms are shown.
        indoorSettings.locationId?.let { locationId ->
            rooms.addAll(roomRepository.getRoomsByLocationId(locationId, indoorSettings.deviceType))
        }

        // For example, rooms Kitchen and Office give "Kitchen, Office"; an empty list gives an
        // empty string and the view is not called.
        val joinedNames = rooms.joinToString(", ")
        if (joinedNames.isNotEmpty()) {
            view.showPreviousRooms(joinedNames)
        }
    }

    override fun onRoomSubmitted() = view.showConfirmDialog()

    override fun onChangeRoomNameConfirmed(roomName: String) {
        val updatedRoomName = roomName.trim()

        // The trimmed name is used for checks, the request and analytics.
        if (updatedRoomName.isBlank()) return

        // A match uses containsIgnoreCase against the loaded rooms; the analytics event is sent
        // only when the device type maps to a name, but the error is always shown.
        if (rooms.containsIgnoreCase(updatedRoomName)) {
            indoorSettings.deviceType.toDeviceTypeName()?.let {
                analyticsTrigger.triggerEvent(Property.RoomAlreadyExists(updatedRoomName, Flow.UPDATE_ROOM, it))
            }
            view.showRoomAlreadyExistsError()
            return
        }

        view.hideRoomAlreadyExistsError()

        // The label is the trimmed name, so it is never null when read back in the success
        // handler.
        updateIndoorDevice(UpdateIndoorRequest(deviceId = indoorSettings.id, label = updatedRoomName))
    }

    override fun onReturnAction() {
        view.closeScreen()
    }

    private fun updateIndoorDevice(request: UpdateIndoorRequest) {
        // showLoading runs when subscribing, and the success and error handlers run on the main
        // thread because of observeOn. The empty subscribe callbacks keep an error already handled
        // in doOnError from being rethrown as unhandled.
        val disposable = indoorDeviceService.updateIndoorDevice(request)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { view.showLoading() }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { response ->
                triggerAnalyticsEvent(request.label, true, indoorSettings.deviceType)
                // The response may carry a new device id, so the cache entry found by the old id
                // is stored with the new id and label.
                updateCache(indoorSettings.id, response.indoorDeviceId, request.label!!)
                dataCache.clear()
                view.closeScreen()
            }
            .doOnError {
                logError(it)
                triggerAnalyticsEvent(request.label, false, indoorSettings.deviceType)
                view.showApiError()
            }
            .subscribe({ }, { })

        // Tracked so the parent presenter can dispose of the request.
        addToDisposables(disposable)
    }

    private fun triggerAnalyticsEvent(
        roomName: String?,
        wasSuccessful: Boolean,
        deviceType: DeviceType
    ) {
        // Sends nothing when the device type has no name or the label is null.
        deviceType.toDeviceTypeName()?.let { deviceTypeName ->
            if (roomName != null) {
                analyticsTrigger.triggerEvent(
                    DeviceManagement.RoomNameChanged(
                        roomName,
                        wasSuccessful,
                        deviceTypeName
                    )
                )
            }
        }
    }

    private fun updateCache(id: String, newId: String, roomName: String) {
        dashboardCacheHandler.getIndoorDeviceResponse(id)?.let {
            val indoorDevice = it.copy(deviceId = newId, deviceLabel = roomName)
            // Keyed by the cached entry's current deviceId, while the stored copy carries newId.
            dashboardCacheHandler.updateIndoorDevice(it.deviceId, indoorDevice)
        }
    }
}
