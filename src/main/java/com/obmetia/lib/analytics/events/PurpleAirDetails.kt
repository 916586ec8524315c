/*
 * Defines the PurpleAir device analytics events. DEVICE_TYPE and SCREEN are fixed inside each
 * event, so callers pass at most a page number.
 */
package com.obmetia.lib.analytics.events

import com.obmetia.lib.analytics.events.types.AnalyticsEventTypes
import com.obmetia.lib.analytics.properties.AnalyticsProperties

sealed class PurpleAirDetails {
    class DeviceOffline : Event(
        AnalyticsEventTypes.DEVICE_OFFLINE,
        AnalyticsProperties.DEVICE_TYPE to DeviceTypeName.PURPLE_AIR.value
    )

    class DeviceOfflineTroubleshoot : Event(
        AnalyticsEventTypes.DEVICE_OFFLINE_TROUBLESHOOT,
        AnalyticsProperties.DEVICE_TYPE to DeviceTypeName.PURPLE_AIR.value
    )

    /**
     * SupportCta and Faq both report the PURPLE_AIR_OFFLINE screen. Only SupportCta adds the
     * caller's page number, as an Int under PAGE_NUMBER.
     */
    class SupportCta(
        pageNumber: Int
    ) : Event(
        AnalyticsEventTypes.SUPPORT_CTA,
        AnalyticsProperties.SCREEN to ScreenName.PURPLE_AIR_OFFLINE.value,
        AnalyticsProperties.DEVICE_TYPE to DeviceTypeName.PURPLE_AIR.value,
        AnalyticsProperties.PAGE_NUMBER to pageNumber
    )

    class Faq : Event(
        AnalyticsEventTypes.FAQS_OPENED,
        AnalyticsProperties.SCREEN to ScreenName.PURPLE_AIR_OFFLINE.value
    )
}
