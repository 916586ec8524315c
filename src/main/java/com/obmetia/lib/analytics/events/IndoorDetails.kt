/*
 * Defines the new-device analytics event, which keeps its raw device type string as a public
 * property and also sends it under DEVICE_TYPE.
 */
package com.obmetia.lib.analytics.events

import com.obmetia.lib.analytics.events.types.AnalyticsEventTypes
import com.obmetia.lib.analytics.properties.AnalyticsProperties

sealed class IndoorDetails {
    class NewDevice(
        val deviceType: String
    ) : Event(
        AnalyticsEventTypes.NEW_DEVICE,
        AnalyticsProperties.DEVICE_TYPE to deviceType
    )
}
