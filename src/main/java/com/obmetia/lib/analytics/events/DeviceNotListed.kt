package com.obmetia.lib.analytics.events

import com.obmetia.lib.analytics.events.types.AnalyticsEventTypes
import com.obmetia.lib.analytics.properties.AnalyticsProperties

/**
 * Class for Device Not Listed event.
 */
class DeviceNotListed(
    deviceName: String,
) : Event(
    eventType = AnalyticsEventTypes.DEVICE_NOT_LISTED,
    properties = *arrayOf(
        AnalyticsProperties.DEVICE_NAME to deviceName
    )
)
