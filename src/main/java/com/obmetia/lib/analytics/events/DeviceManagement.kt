package com.obmetia.lib.analytics.events

import com.obmetia.lib.analytics.events.types.AnalyticsEventTypes
import com.obmetia.lib.analytics.properties.AnalyticsProperties

/**
 * Sealed class for all Analytics Device Management Events.
 */
sealed class DeviceManagement {

    /**
     * Class for Room Name changed event.
     *
     * @property RoomNameChanged Room Name changed event.
     */
    class RoomNameChanged(
        roomName: String,
        wasSuccessful: Boolean,
        deviceType: DeviceTypeName,
    ) : Event(
        eventType = AnalyticsEventTypes.ROOM_NAME_CHANGED,
        properties = *arrayOf(
            AnalyticsProperties.API_SUCCESS to wasSuccessful,
            AnalyticsProperties.DEVICE_TYPE to deviceType.value,
            AnalyticsProperties.ROOM_NAME to roomName,
        )
    )

    /**
     * Class for Device Removed event.
     *
     * @property Remove Device Removed event.
     */
    class Remove(
        wasSuccessful: Boolean,
        deviceType: DeviceTypeName,
    ) : Event(
        eventType = AnalyticsEventTypes.DEVICE_REMOVED,
        properties = *arrayOf(
            AnalyticsProperties.API_SUCCESS to wasSuccessful,
            AnalyticsProperties.DEVICE_TYPE to deviceType.value,
        )
    )
}
