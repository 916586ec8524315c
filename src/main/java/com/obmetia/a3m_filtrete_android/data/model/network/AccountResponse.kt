/*
 * Gson fills this account reply with a numeric status code and message.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

import com.google.gson.annotations.SerializedName

data class AccountResponse(
    @SerializedName("statusCode") var statusCode: Int,
    @SerializedName("message") var message: String
)
