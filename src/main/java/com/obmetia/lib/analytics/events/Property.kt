/*
 * Defines the analytics events for setting up properties and rooms. Each nested class extends
 * Event directly and forwards its arguments as property pairs. Typed arguments are read through
 * value, or through action for AnalyticsEventActions, so only their strings are sent. Unlike the
 * graph events, the device type parameter here is non-nullable.
 */
package com.obmetia.lib.analytics.events

import com.obmetia.lib.analytics.events.types.AnalyticsEventTypes
import com.obmetia.lib.analytics.properties.AnalyticsEventActions
import com.obmetia.lib.analytics.properties.AnalyticsProperties

sealed class Property {
    class PropertyNaming(
        completed: Boolean,
        deviceTypeName: DeviceTypeName
    ) : Event(
        AnalyticsEventTypes.PROPERTY_NAMING,
        AnalyticsProperties.PROPERTY_NAMING_COMPLETED to completed,
        AnalyticsProperties.DEVICE_TYPE to deviceTypeName.value
    )

    /**
     * RoomNaming reuses the PROPERTY_NAMING_COMPLETED key under its own ROOM_NAMING type. Room
     * naming and property naming are therefore told apart by the event type, not by the key.
     */
    class RoomNaming(
        completed: Boolean,
        deviceTypeName: DeviceTypeName
    ) : Event(
        AnalyticsEventTypes.ROOM_NAMING,
        AnalyticsProperties.PROPERTY_NAMING_COMPLETED to completed,
        AnalyticsProperties.DEVICE_TYPE to deviceTypeName.value
    )

    class RoomAlreadyExists(
        roomName: String,
        flow: Flow,
        deviceTypeName: DeviceTypeName,
    ) : Event(
        AnalyticsEventTypes.ROOM_ALREADY_EXISTS,
        AnalyticsProperties.ROOM_NAME to roomName,
        AnalyticsProperties.FLOW to flow.value,
        AnalyticsProperties.DEVICE_TYPE to deviceTypeName.value
    )

    class LocationSoftAsk(action: AnalyticsEventActions) : Event(
        AnalyticsEventTypes.SMART_RAP_SOFT_LOCATION_ASK,
        AnalyticsProperties.SOFT_ASK_ACTION to action.action
    )

    /**
     * Sends the four address parts as separate properties, while LocationNotFound sends a single
     * location string.
     */
    class LocationError(
        address: String,
        city: String,
        state: String,
        country: String
    ) : Event(
        AnalyticsEventTypes.LOCATION_ERROR,
        AnalyticsProperties.ADDRESS to address,
        AnalyticsProperties.CITY to city,
        AnalyticsProperties.STATE to state,
        AnalyticsProperties.COUNTRY to country
    )

    class LocationNotFound(
        location: String
    ) : Event(
        AnalyticsEventTypes.LOCATION_NOT_FOUND,
        AnalyticsProperties.LOCATION to location
    )

    class PropertyFlowCanceled(
        pageName: PageName,
        deviceTypeName: DeviceTypeName
    ) : Event(
        AnalyticsEventTypes.PROPERTY_FLOW_CANCELLED,
        AnalyticsProperties.DEVICE_TYPE to deviceTypeName.value,
        AnalyticsProperties.PAGE_NAME to pageName.value,
    )

    class PropertyCreated(
        propertyName: String,
        propertyType: PropertyType,
        roomName: String,
        deviceTypeName: DeviceTypeName
    ) : Event(
        AnalyticsEventTypes.PROPERTY_CREATED,
        AnalyticsProperties.DEVICE_TYPE to deviceTypeName.value,
        AnalyticsProperties.PROPERTY_TYPE to propertyType.value,
        AnalyticsProperties.PROPERTY_NAME to propertyName,
        AnalyticsProperties.ROOM_NAME to roomName
    )
}
