package com.obmetia.a3m_filtrete_android.feature.authentication.shared.credentials

import com.obmetia.a3m_filtrete_android.data.model.network.LoginResponse

private const val PREFS_USER_AUTHENTICATION = "user_authentication"
private const val PREFS_LOGIN_RESPONSE = "login_response"

/**
 * Storage for a single LoginResponse; saving again replaces the previously stored one.
 */
interface CredentialsPreferences {

    fun findCredentials(): LoginResponse?
    fun saveCredentials(loginResponse: LoginResponse)
    fun updateUserEmail(email: String)
    fun clear()
}
