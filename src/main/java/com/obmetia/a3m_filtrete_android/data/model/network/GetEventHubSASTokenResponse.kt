/*
 * Gson model for a SAS token response, mapping the JSON key expires_at onto expiresAt.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

import com.google.gson.annotations.SerializedName

data class GetEventHubSASTokenResponse(
        val eventHubSASToken: String,
        @SerializedName("expires_at") val expiresAt: Long
)
