/*
 * Outcome of a Facebook login: token and email on success, or error, or cancellation.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.social

sealed class FacebookLoginResponse {
    class Success(val token: String, val email: String) : FacebookLoginResponse()
    object Error : FacebookLoginResponse()
    object Cancelled : FacebookLoginResponse()
}
