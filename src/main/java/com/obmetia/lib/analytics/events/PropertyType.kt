/*
 * Supplies the lowercase PROPERTY_TYPE value that PropertyCreated sends.
 */
package com.obmetia.lib.analytics.events

enum class PropertyType(val value: String) {
    ZIPCODE("zipcode"),
    GPS("gps")
}
