/*
 * Verification result where "APstatus" is non-nullable, while client, "error_code" and reason are
 * nullable, so they stay null when omitted.
 */
package com.obmetia.a3m_filtrete_android.ble.rap.models

import com.google.gson.annotations.SerializedName

data class Verification(
    @SerializedName("APstatus")
    val apStatus: String,
    val client: ClientResponse?,
    @SerializedName("error_code")
    val errorCode: Int?,
    val reason: String?
)
