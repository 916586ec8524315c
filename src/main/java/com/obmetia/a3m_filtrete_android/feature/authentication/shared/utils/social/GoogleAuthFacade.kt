/*
 * Contract for setting up Google sign-in, creating its sign-in intent, and parsing the returned
 * result.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.social

import android.content.Intent

interface GoogleAuthFacade {
    fun initGoogleApi()
    fun createSignInIntent(): Intent
    fun handleResult(result: GoogleResult, onResponseReceived: (GoogleLoginResponse) -> Unit)
}
