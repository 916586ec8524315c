/*
 * Maps each location-permission choice to its label; ALLOW carries Always.
 */
package com.obmetia.lib.analytics.properties

enum class AnalyticsLocationTypeProperties(val value: String) {
    ALLOW("Always"),
    ALLOW_WHILE_USING("Only while using"),
    DONT_ALLOW("Don't allow")
}
