/*
 * Maps each entry point into the filter and device flows to the label held in screenName. Several
 * constants differ only by a new or a replacement path, and UNKNOWN carries N/A when none applies.
 */
package com.obmetia.lib.analytics.properties

// Event - Entry Points - Filter/Device Events
enum class AnalyticsEventEntryPoint(val screenName: String) {
    NEW_FILTER("Add new filter"),
    REPLACE_FILTER("Replace existing filter"),
    FILTER_DETAILS("Filter details"),
    ADD_DEVICE_NEW_FILTER("Add device new filter"),
    ADD_DEVICE_REPLACE_FILTER("Add device replace filter"),
    ADD_DEVICE_NEW("Add device new"),
    ADD_DEVICE_REPLACEMENT("Add device replacement"),
    FILTER_DETAILS_REPLACEMENT("Filter details replacement"),
    FILTER_DETAILS_PAIR_REPLACEMENT("Filter details pair replacement"),
    UNKNOWN("N/A")
}
