/*
 * Two user identity keys under the Properties contract, both allowNull true.
 */
package com.obmetia.lib.analytics.properties

enum class AnalyticsSuperProperties(override val propertyName: String, override val allowNull: Boolean = true) : Properties {
    
    USER_EMAIL("User email"),

    USER_ID("App User ID")
}
