/*
 * Maps each logout cause to its label; EXPIRED means an expired refresh token.
 */
package com.obmetia.lib.analytics.properties

enum class AnalyticsLogoutTriggerProperties(val value: String) {
    MANUAL("Manual"),
    EXPIRED("Expired refresh token"),
    UNKNOWN("Unknown error"),
}
