package com.obmetia.lib.analytics.events

import com.obmetia.lib.analytics.events.types.AnalyticsEventTypes
import com.obmetia.lib.analytics.properties.AnalyticsProperties

/**
 * Sealed class for all Analytics Data Gathering Events.
 */
sealed class DataGathering {

    /**
     * Class for Power Cycle event.
     *
     * @property filterId filter identifier.
     */
    data class PowerCycle(
        val filterId: String
    ) : Event(
        eventType = AnalyticsEventTypes.SENSOR_POWER_CYCLE,
        properties = *arrayOf(
            AnalyticsProperties.SENSOR_POWER_CYCLE_FILTER_ID to filterId
        )
    )
}
