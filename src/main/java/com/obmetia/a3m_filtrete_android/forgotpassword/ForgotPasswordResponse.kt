/*
 * Gson model of the reset reply that maps the JSON "success" flag onto reset.
 */
package com.obmetia.a3m_filtrete_android.forgotpassword

import com.google.gson.annotations.SerializedName

data class ForgotPasswordResponse(

    @SerializedName("success")
    val reset: Boolean
)
