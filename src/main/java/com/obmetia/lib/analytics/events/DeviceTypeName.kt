package com.obmetia.lib.analytics.events

/**
 * Enum for the device type parameter of analytics events.
 */
enum class DeviceTypeName(val value: String) {
    /**
     * Events log value rather than the enum name, so PURPLE_AIR sends "Purpleair".
     */
    RAP("RAP"),
    FILTER("Filter"),
    PURPLE_AIR("Purpleair"),
    OUTDOOR("Outdoor")
}
