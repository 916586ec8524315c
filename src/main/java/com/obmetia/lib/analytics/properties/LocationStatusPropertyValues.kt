/*
 * Two string values for a location permission choice, via value.
 */
package com.obmetia.lib.analytics.properties

enum class LocationStatusPropertyValues(val value: String) {

    ALLOW("Always allow"), DONT_ALLOW("Don't allow")
}
