package com.obmetia.lib.analytics.events

/**
 * Enum for the brightness analytics property values.
 */
enum class Brightness(val value: String) {
    /**
     * The value string is what gets passed on, not the constant name.
     */
    HIGH("High"),
    MEDIUM("Medium"),
    OFF("Off")
}
