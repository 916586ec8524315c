/*
 * Defines the outdoor-device analytics events. The two offline events fix DEVICE_TYPE to the
 * OUTDOOR value, and DeleteDevice sends OUTDOOR_DELETED with no properties at all.
 */
package com.obmetia.lib.analytics.events

import com.obmetia.lib.analytics.events.types.AnalyticsEventTypes
import com.obmetia.lib.analytics.properties.AnalyticsProperties

sealed class OutdoorDetails {
    class DeviceOffline : Event(
        AnalyticsEventTypes.DEVICE_OFFLINE,
        AnalyticsProperties.DEVICE_TYPE to DeviceTypeName.OUTDOOR.value
    )

    class DeviceOfflineTroubleshoot : Event(
        AnalyticsEventTypes.DEVICE_OFFLINE_TROUBLESHOOT,
        AnalyticsProperties.DEVICE_TYPE to DeviceTypeName.OUTDOOR.value
    )


    class DeleteDevice : Event(
        AnalyticsEventTypes.OUTDOOR_DELETED,
    )
}
