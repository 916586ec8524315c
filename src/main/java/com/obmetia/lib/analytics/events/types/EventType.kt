/*
 * Requires each event type to expose the string name that identifies it.
 */
package com.obmetia.lib.analytics.events.types

interface EventType {
    val eventTypeName: String
}
