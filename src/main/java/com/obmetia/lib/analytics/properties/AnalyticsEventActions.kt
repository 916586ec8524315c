/*
 * Maps each tracked user action to the label held in action.
 */
package com.obmetia.lib.analytics.properties

enum class AnalyticsEventActions(val action: String) {
    CANCEL("Cancel"),
    CALL_SUPPORT("Call support"),
    SCAN_BARCODE("Scan barcode"),
    ENABLE_LOCATION("Enable location"),
    LEARN_MORE("Learn more"),
}
