/*
 * Wraps subscription properties in a request body; building it with no arguments uses the
 * SubscriptionProperties defaults.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

data class SubscriptionRequest(val properties: SubscriptionProperties = SubscriptionProperties())
