/*
 * Holds the statusCode and message that Gson reads from an account update response.
 */
package com.obmetia.a3m_filtrete_android.profile

import com.google.gson.annotations.SerializedName

data class AccountResponse (

    @SerializedName("statusCode")
    var statusCode : Int,
    @SerializedName("message")
    var message : String
)
