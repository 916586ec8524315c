/*
 * Nested token inside RapBusInfoResponse, mapping the snake_case keys access_token, token_type and
 * expires_at to camelCase properties.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

import com.google.gson.annotations.SerializedName

data class RapBussAccessToken(
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("token_type")
    val tokenType: String,
    @SerializedName("expires_at")
    val accessTokenExpirationTimestamp: Long
)
