/*
 * Contract for reading the signed-in user's stored login response and the login state derived from
 * it, and for storing or clearing it.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.shared.credentials

import com.obmetia.a3m_filtrete_android.data.model.network.LoginResponse

interface CredentialsManager {

    val currentCredentials: LoginResponse?
    val hasUserLoggedOut: Boolean
    val isSocialLogin: Boolean
    val isUserLoggedIn: Boolean
    val isAccessTokenValid: Boolean
    val refreshToken: String
    val userToken: String

    fun clear()
    fun storeCredentials(loginResponse: LoginResponse)
}
