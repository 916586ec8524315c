// Stands in for Google Sign-In (and its older Auth.GoogleSignInApi): it signs in with the account a run sets (GoogleSignIn.account).
package com.google.android.gms.auth.api.signin

import android.content.Context
import android.content.Intent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task

object GoogleSignIn {
    /** The Google account the user picks on the sign-in screen (null: the user backs out). */
    @JvmStatic var account: GoogleSignInAccount? = null
    private var signedIn: GoogleSignInAccount? = null

    @JvmStatic fun getLastSignedInAccount(context: Context) = signedIn
    /**
     * The options are dropped here, so the account keeps whatever email and server auth code a run
     * gave it; Google Sign-In includes those only when requestEmail or requestServerAuthCode was
     * called.
     */
    @JvmStatic fun getClient(context: Context, options: GoogleSignInOptions) = GoogleSignInClient()
    @JvmStatic fun getSignedInAccountFromIntent(data: Intent?) = signIn()

    internal fun signIn(): Task<GoogleSignInAccount> =
        account?.let { signedIn = it; Task(it, null) } ?: Task(null, ApiException("12501: sign-in cancelled"))

    internal fun signOut() { signedIn = null }
}

class GoogleSignInClient internal constructor() {
    val signInIntent: Intent get() = Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")

    /**
     * With no account set, this fails as a cancelled sign-in, while Google Sign-In's silent
     * sign-in needs no screen and fails with sign-in required.
     */
    fun silentSignIn() = GoogleSignIn.signIn()

    fun signOut(): Task<Void> {
        GoogleSignIn.signOut()
        return Task(null, null)
    }
}

class GoogleSignInOptions private constructor(val serverClientId: String?, val requestsEmail: Boolean) {
    class Builder(options: GoogleSignInOptions) {
        private var serverClientId = options.serverClientId
        private var requestsEmail = options.requestsEmail
        fun requestServerAuthCode(serverClientId: String) = apply { this.serverClientId = serverClientId }
        fun requestEmail() = apply { requestsEmail = true }
        fun build() = GoogleSignInOptions(serverClientId, requestsEmail)
    }

    companion object {
        @JvmField val DEFAULT_SIGN_IN = GoogleSignInOptions(null, false)
    }
}

class GoogleSignInAccount(val email: String?, val serverAuthCode: String?, val isExpired: Boolean = false,
                          val givenName: String? = null, val familyName: String? = null, val photoUrl: android.net.Uri? = null)

/** The older sign-in API's answer: the account picked, or the status of the failure. */
class GoogleSignInResult(val signInAccount: GoogleSignInAccount?, val status: Status) {
    val isSuccess get() = status.isSuccess
}

/** The older sign-in API (Auth.GoogleSignInApi), on the same account as GoogleSignIn. */
class GoogleSignInApi internal constructor() {
    fun getSignInIntent(client: GoogleApiClient): Intent = Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")

    fun getSignInResultFromIntent(data: Intent?): GoogleSignInResult {
        val task = GoogleSignIn.signIn()
        return if (task.isSuccessful) GoogleSignInResult(task.result, Status(CommonStatusCodes.SUCCESS))
        else GoogleSignInResult(null, Status(CommonStatusCodes.SIGN_IN_CANCELLED, task.exception?.message ?: ""))
    }

    fun signOut(client: GoogleApiClient): Status {
        GoogleSignIn.signOut()
        return Status(CommonStatusCodes.SUCCESS)
    }
}
