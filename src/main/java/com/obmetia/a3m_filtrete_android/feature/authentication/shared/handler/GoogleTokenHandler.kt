/*
 * When the last signed-in account is missing or expired, tries a silent sign-in and logs out with
 * the unknown trigger only if that fails. Signing out uses a client built from the default sign-in
 * options.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.shared.handler

import android.content.Context
import com.obmetia.lib.analytics.properties.AnalyticsLogoutTriggerProperties
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions

/**
 * Google Token Handler.
 */
class GoogleTokenHandler : SocialTokenHandler() {

    /**
     * Built once per handler on first use and shared by the sign-out and silent sign-in clients.
     */
    private val signInOptions: GoogleSignInOptions by lazy {
        GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .build()
    }

    override fun logoutIfTokenExpired(context: Context) {
        val account = GoogleSignIn.getLastSignedInAccount(context)
        // A missing or expired account is not logged out at once; the outcome of the silent
        // sign-in decides.
        if (account == null || account.isExpired) {
            silentSignIn(context)
        }
    }

    override fun logoutFromSocial(context: Context) {
        val googleSignInClient = GoogleSignIn.getClient(context, signInOptions)
        // The returned task is not observed, so its completion or failure does not affect the
        // logout intent that the shared logout sends next.
        googleSignInClient.signOut()
    }

    /**
     * Only a failed task logs out, using the UNKNOWN trigger rather than EXPIRED, and a successful
     * silent sign-in leaves the session in place.
     */
    private fun silentSignIn(context: Context) {
        val googleSignInClient = GoogleSignIn.getClient(context, signInOptions)

        googleSignInClient
            .silentSignIn()
            .addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    logout(context, AnalyticsLogoutTriggerProperties.UNKNOWN)
                }
            }
    }
}
