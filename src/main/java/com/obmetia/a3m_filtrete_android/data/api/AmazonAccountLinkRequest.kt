/*
 * Body for the account-link call; Gson writes clientId and redirectUri under the names clientID
 * and redirectURI.
 */
package com.obmetia.a3m_filtrete_android.data.api

import com.google.gson.annotations.SerializedName

data class AmazonAccountLinkRequest(
    val authCode: String,
    @SerializedName("clientID") val clientId: String,
    @SerializedName("redirectURI") val redirectUri: String
)
