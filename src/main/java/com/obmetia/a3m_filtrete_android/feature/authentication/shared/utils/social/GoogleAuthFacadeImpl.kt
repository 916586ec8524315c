/*
 * Wraps the Google sign-in client, which requests a server auth code and email. The client is the
 * only state. initGoogleApi must create it before createSignInIntent is called, and handleResult
 * reads the returned intent into a server auth code and email for the caller.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.social

import android.app.Activity
import android.content.Intent
import com.obmetia.a3m_filtrete_android.shared.utils.GoogleContextHolder
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException

class GoogleAuthFacadeImpl(private val contextHolder: GoogleContextHolder) : GoogleAuthFacade {

    private var googleSignInClient: GoogleSignInClient? = null

    override fun initGoogleApi() {
        // Repeated calls keep the first client, so the options are set only on the first setup.
        if (googleSignInClient != null) return

        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestServerAuthCode("YOUR_GOOGLE_SERVER_CLIENT_ID")
            .requestEmail()
            .build()

        // The held context is cast to Activity; any other context type throws ClassCastException.
        googleSignInClient = GoogleSignIn.getClient(contextHolder.context as Activity, gso)
    }

    /**
     * Throws NullPointerException when initGoogleApi has not created the client yet.
     */
    override fun createSignInIntent(): Intent {
        googleSignInClient?.let { googleSignClient ->
            return googleSignClient.signInIntent
                ?: throw NullPointerException("Trying to create intent without initializing the Google Api")
        }
        throw NullPointerException("Trying to create intent without initializing the Google Api")
    }

    override fun handleResult(result: GoogleResult, onResponseReceived: (GoogleLoginResponse) -> Unit) {
        // getResult throws ApiException when sign-in failed, so the exception reaches the caller
        // instead of becoming Error. A null account reports nothing. A missing auth code or
        // missing email reports Error.
        GoogleSignIn
            .getSignedInAccountFromIntent(result.data)
            .getResult(ApiException::class.java)
            ?.let { account ->
                account.serverAuthCode?.let { serverAuthCode ->
                    account.email?.let { email ->
                        val response = GoogleLoginResponse.Success(serverAuthCode, email)
                        onResponseReceived(response)
                    } ?: onResponseReceived(GoogleLoginResponse.Error)
                    // Returning here means the Error below is reached only when the server auth
                    // code is null.
                    return
                }
                onResponseReceived(GoogleLoginResponse.Error)
            }
    }
}
