/*
 * Lists screen names whose value strings are reported as the SCREEN property by FAQ and support
 * events.
 */
package com.obmetia.lib.analytics.events

/**
 * Reports carry value, not the constant name, so editing a string changes recorded data.
 */
enum class ScreenName(val value: String) {
    RAP_SETTINGS(value = "RAP settings"),
    RAP_DETAILS(value = "RAP details learn more"),
    RAP_OFFLINE(value = "RAP offline"),
    PURPLE_AIR_OFFLINE(value = "Purpleair offline"),
    PURPLE_AIR_SETTINGS(value = "Purpleair settings"),
    PURPLE_LEARN_MORE(value = "Purpleair learn more"),
    GRAPH_LEARN_MORE(value = "Graph learn more"),
    PLACES_LEARN_MORE(value = "Places learn more"),
    SMART_AIR_LEARN_MORE(value = "Smart air filter learn more"),
    AIR_FILTER_LEARN_MORE(value = "Air filter learn more"),
    AIR_PURIFIER_FILTER_LEARN_MORE(value = "Air purifier filter learn more"),
}
