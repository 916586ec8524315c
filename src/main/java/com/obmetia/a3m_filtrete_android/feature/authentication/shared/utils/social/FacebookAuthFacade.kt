/*
 * Contract for starting Facebook login, signing out, and turning an activity result into a
 * response.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.social

interface FacebookAuthFacade {
    fun initFacebook()
    fun logout()
    fun handleResult(result: FacebookResult, onResponseReceived: (FacebookLoginResponse) -> Unit)
}
