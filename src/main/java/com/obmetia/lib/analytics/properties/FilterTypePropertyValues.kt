/*
 * String values for three filter kinds, read through value.
 */
package com.obmetia.lib.analytics.properties

enum class FilterTypePropertyValues(val value: String) {

    SMART("Smart air filter"), HVAC_BARCODE("Barcode air filter"), RAP_BARCODE("Barcode air purifier filter")
}
