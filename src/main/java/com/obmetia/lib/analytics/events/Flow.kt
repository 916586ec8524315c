package com.obmetia.lib.analytics.events

/**
 * Enum for the flow analytics property values.
 */
enum class Flow(val value: String) {
    /**
     * value is the text passed on, with its own casing, such as "RAP change wi-fi".
     */
    RAP_PROVISIONING("RAP provisioning"),
    RAP_CHANGE_WIFI("RAP change wi-fi"),
    PURPLE_AIR_PROVISIONING("Purpleair provisioning"),
    PROVISIONING("Provisioning"),
    UPDATE_ROOM("Update room")
}
