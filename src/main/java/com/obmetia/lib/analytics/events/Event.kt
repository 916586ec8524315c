package com.obmetia.lib.analytics.events

import com.obmetia.lib.analytics.events.types.EventType
import com.obmetia.lib.analytics.properties.Properties

/**
 * Base class for Analytics Events.
 *
 * Used to wrap the event type and properties.
 *
 * @property properties analytics properties to be logged with the event. It can be empty.
 * @see [Properties]
 */
abstract class Event(
    val eventType: EventType,
    vararg properties: Pair<Properties, Any?>
) {
    /**
     * Keeps the vararg as an array; an event built with no properties has an empty array, never
     * null.
     */
    val properties = properties
}
