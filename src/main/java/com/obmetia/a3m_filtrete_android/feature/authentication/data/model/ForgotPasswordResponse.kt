/*
 * Gson maps the JSON field "success" onto the reset flag.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.data.model

import com.google.gson.annotations.SerializedName

data class ForgotPasswordResponse(@SerializedName("success") val reset: Boolean)
