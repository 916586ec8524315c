/*
 * Outcome of Google sign-in: a server auth code with email, or an error.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.social

sealed class GoogleLoginResponse {
    class Success(val authCode: String, val email: String) : GoogleLoginResponse()
    object Error : GoogleLoginResponse()
}
