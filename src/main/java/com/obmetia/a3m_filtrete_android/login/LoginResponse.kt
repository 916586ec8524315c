/*
 * Keeps the token fields that Gson parses from the login JSON as a Realm object, with uniqueIndex
 * defaulting to 1.
 */
package com.obmetia.a3m_filtrete_android.login

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class LoginResponse(
    @PrimaryKey
    var uniqueIndex: Int = 1,
    @SerializedName("access_token")
    var accessToken: String = "",
    @SerializedName("token_type")
    var tokenType: String = "",
    @SerializedName("refresh_token")
    var refreshToken: String = "",
    @SerializedName("expires_at")
    var expiresIn: String = "",
    var userHasLoggedIn: Boolean = false,
    var email: String = "",
    var isSocialLogin: Boolean = false
) : RealmObject() {

    /**
     * For example, tokenType "Bearer" and accessToken "abc" give "Bearer abc". If both are blank,
     * trim yields an empty string, so isUserLoggedIn returns false.
     */
    fun createUserToken() = "$tokenType $accessToken".trim()

    fun isUserLoggedIn() = createUserToken().isNotEmpty()
}
