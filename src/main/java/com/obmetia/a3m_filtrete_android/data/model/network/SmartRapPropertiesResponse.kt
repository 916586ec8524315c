/*
 * Holds a keep-alive interval and a timestamp returned together in one response.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

data class SmartRapPropertiesResponse(
    val keepAliveInterval: Int,
    val timestamp: String,
)
