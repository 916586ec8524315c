/*
 * Holds the tokens from a login response, plus an email and a social-login flag that default to
 * empty and false and can be set later.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

import com.google.gson.annotations.SerializedName

data class LoginResponse(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("token_type") val tokenType: String,
    @SerializedName("refresh_token") val refreshToken: String,
    @SerializedName("expires_at") val expiresIn: String,
    var email: String = "",
    var isSocialLogin: Boolean = false,
) {
    var shouldChangePassword: Boolean = false

    /**
     * Joins the type and the token with a space, e.g. "Bearer" and "abc" give "Bearer abc"; trim
     * drops any space at either end.
     */
    fun getUserToken() = "$tokenType $accessToken".trim()
}
