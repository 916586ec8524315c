/*
 * Persistence contract for the login response: read, write, clear, and edit the stored email in
 * place.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.shared.credentials

import com.obmetia.a3m_filtrete_android.data.model.network.LoginResponse

interface CredentialsPreferences {

    fun findCredentials(): LoginResponse?
    fun saveCredentials(loginResponse: LoginResponse)
    fun updateUserEmail(email: String)
    fun clear()
}
