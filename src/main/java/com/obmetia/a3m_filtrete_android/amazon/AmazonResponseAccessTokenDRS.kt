package com.obmetia.a3m_filtrete_android.amazon

import com.google.gson.annotations.SerializedName

/**
 * Data model for communication with the API
 */
data class AmazonResponseAccessTokenDRS (
    @SerializedName(
        value = "access_token"
    )
    var accessToken: String
)
