package com.obmetia.lib.analytics.events

import com.obmetia.lib.analytics.events.types.AnalyticsEventTypes
import com.obmetia.lib.analytics.properties.AnalyticsProperties

/**
 * Sealed class for all Analytics Frustration Free Setup events.
 */
sealed class FrustrationFreeSetup {

    /**
     * Class for Frustration Free Setup flow cancelled.
     *
     * @property Canceled Frustration Free Setup flow cancelled event.
     */
    class Canceled : Event(
        eventType = AnalyticsEventTypes.FFS_CANCELED,
        properties = *arrayOf(
            AnalyticsProperties.DEVICE_TYPE to DeviceTypeName.RAP.value
        )
    )

    /**
     * Class for Frustration Free Setup flow completed.
     *
     * @property Completed Frustration Free Setup flow completed event.
     */
    class Completed(
        success: Boolean,
    ) : Event(
        eventType = AnalyticsEventTypes.FFS_COMPLETED,
        properties = *arrayOf(
            AnalyticsProperties.DEVICE_TYPE to DeviceTypeName.RAP.value,
            AnalyticsProperties.API_SUCCESS to success
        )
    )

    /**
     * Class for Frustration Free Setup flow started.
     *
     * @property Started Frustration Free Setup flow started event.
     */
    class Started : Event(
        eventType = AnalyticsEventTypes.FFS_STARTED,
        properties = *arrayOf(
            AnalyticsProperties.DEVICE_TYPE to DeviceTypeName.RAP.value
        )
    )
}
