/*
 * Handles the room-naming step of adding a device: it lists the room names already used at the
 * device's location and accepts a new name. loadRooms stores the PropertyData and the fetched
 * names, so it must run before onRoomSubmitted, which reads the lateinit propertyData. A submitted
 * name is trimmed, ignored if empty, and checked against the stored names. A match switches the
 * analytics page name to the error page and shows an error. Otherwise a completed naming event is
 * sent and the view receives a copy of the data carrying the new label.
 */
package com.obmetia.a3m_filtrete_android.feature.add.property.room

import com.obmetia.a3m_filtrete_android.feature.add.property.PropertyData
import com.obmetia.a3m_filtrete_android.feature.add.property.PropertyFlowSensorTokenCleaner
import com.obmetia.a3m_filtrete_android.feature.add.property.room.repository.RoomRepository
import com.obmetia.a3m_filtrete_android.feature.add.property.shared.BasePropertyPresenter
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType
import com.obmetia.a3m_filtrete_android.shared.utils.toDeviceTypeName
import com.obmetia.lib.analytics.events.Flow
import com.obmetia.lib.analytics.events.PageName
import com.obmetia.lib.analytics.events.Property
import com.obmetia.lib.analytics.properties.AnalyticsEventsFilterPairingCancelledScreen
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.obmetia.lib.utils.extensions.containsIgnoreCase
import com.obmetia.lib.utils.extensions.log

class AddRoomPresenter(
    private val view: AddRoomContract.View,
    private val roomRepository: RoomRepository,
    private val analyticsTrigger: AnalyticsTrigger,
    private val deviceType: DeviceType,
    propertyFlowSensorTokenCleaner: PropertyFlowSensorTokenCleaner?
) : BasePropertyPresenter(
    view = view,
    analyticsTrigger = analyticsTrigger,
    deviceType = deviceType,
    propertyFlowSensorTokenCleaner = propertyFlowSensorTokenCleaner
), AddRoomContract.Presenter {

    override var analyticsPageName = PageName.ADD_ROOM

    /**
     * Filled only by loadRooms; it stays empty when the location id is null, so no name can then
     * match.
     */
    private var rooms = emptyList<String>()
    private lateinit var propertyData: PropertyData

    override fun loadRooms(propertyData: PropertyData, deviceType: DeviceType) {
        this.propertyData = propertyData
        // A null locationId leaves roomNames null and nothing is shown; a list such as ["Kitchen",
        // "Den"] becomes "Kitchen, Den".
        val roomNames = propertyData.locationId
            ?.let {
                roomRepository.getRoomsByLocationId(it, deviceType).also { roomsList ->
                    rooms = roomsList
                }
                    .joinToString(", ")
            }

        // An empty list joins to an empty string, which this check also skips.
        if (!roomNames.isNullOrEmpty()) {
            view.showPreviousRooms(roomNames)
        }
    }

    override fun onBackAction() {
        view.goBack()
    }

    override fun onExitConfirmationAction() {
        triggerAnalyticsRoomNamingEvent(false, deviceType)
        analyticsTrigger.eventFilterPairingCanceled(AnalyticsEventsFilterPairingCancelledScreen.ROOM)
        super.onExitConfirmationAction()
    }

    override fun onErrorResetAction() {
        // Undoes the error page name that onRoomSubmitted sets when a name already exists.
        analyticsPageName = PageName.ADD_ROOM
    }

    override fun onRoomSubmitted(roomName: String) {
        val trimmedRoomName = roomName.trim()

        if (trimmedRoomName.isEmpty()) {
            return
        }

        // " Den " is trimmed to "Den" before the check against names stored by loadRooms.
        if (rooms.containsIgnoreCase(trimmedRoomName)) {
            analyticsPageName = PageName.ADD_ROOM_LIST_NEW_ERROR
            deviceType.toDeviceTypeName()?.let {
                // The event carries the untrimmed input and is skipped when the device type has no
                // name.
                analyticsTrigger.triggerEvent(
                    Property.RoomAlreadyExists(roomName, Flow.PROVISIONING, it)
                )
            }
            view.showRoomAlreadyExistsError()
        } else {
            triggerAnalyticsRoomNamingEvent(true, deviceType)

            // copy keeps every other field and replaces only deviceLabel with the trimmed name.
            view.showUploadScreen(propertyData.copy(deviceLabel = trimmedRoomName))
        }
    }
    /**
     * If the device type has no name, this logs instead of sending an event.
     */
    private fun triggerAnalyticsRoomNamingEvent(completed: Boolean, deviceType: DeviceType) {
        deviceType.toDeviceTypeName()?.let { deviceName ->
            analyticsTrigger.triggerEvent(Property.RoomNaming(completed, deviceName))
        } ?: log("No DeviceTypeName defined for $deviceType")
    }
}
