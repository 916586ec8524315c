/*
 * Gson model that reads the access token from the JSON field access_token.
 */
package com.obmetia.a3m_filtrete_android.feature.amazondrs.data.model

import com.google.gson.annotations.SerializedName

data class AmazonResponseAccessTokenDRS(
    @SerializedName("access_token")
    var accessToken: String
)
