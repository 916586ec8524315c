/*
 * Contract for key enums: the key text plus an allowNull flag, which both implementing enums
 * default to true.
 */
package com.obmetia.lib.analytics.properties

interface Properties {
    val propertyName: String
    val allowNull: Boolean
}
