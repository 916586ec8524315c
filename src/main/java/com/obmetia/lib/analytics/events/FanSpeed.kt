package com.obmetia.lib.analytics.events

/**
 * Enum for the fan speed analytics property values.
 */
enum class FanSpeed(val value: String) {
    /**
     * Speeds are digit strings "1" to "4"; AUTO is "Auto".
     */
    FAN_SPEED_1("1"),
    FAN_SPEED_2("2"),
    FAN_SPEED_3("3"),
    FAN_SPEED_4("4"),
    AUTO("Auto")
}
