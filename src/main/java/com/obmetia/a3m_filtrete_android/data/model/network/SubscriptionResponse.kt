/*
 * Gson model of a subscription entry with nested properties.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

data class SubscriptionResponse(
    val id: String,
    val name: String,
    val type: String,
    val properties: SubscriptionPropertiesResponse
)
