/*
 * Carries an Event Hub SAS token and its expiry value.
 */
package com.obmetia.a3m_filtrete_android.model.api

data class GetEventHubSASTokenResponse(
    val eventHubSASToken: String,
    val expires_at: Long
)
