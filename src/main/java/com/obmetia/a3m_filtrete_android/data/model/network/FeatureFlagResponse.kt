/*
 * Holds one named feature flag's state, availability marker and timestamp.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

data class FeatureFlagResponse(
    val name: String,
    val state: String,
    val limitedAvailabilityFlag: Boolean,
    val timestamp: String
)
