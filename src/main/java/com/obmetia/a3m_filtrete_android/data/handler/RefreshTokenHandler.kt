package com.obmetia.a3m_filtrete_android.data.handler

import com.obmetia.a3m_filtrete_android.data.api.TokenService
import com.obmetia.a3m_filtrete_android.data.api.base.RefreshException
import com.obmetia.a3m_filtrete_android.data.model.network.LoginResponse
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.credentials.CredentialsManager
import com.obmetia.lib.utils.extensions.logError
import com.obmetia.lib.utils.extensions.logTerribleError
import com.google.firebase.crashlytics.FirebaseCrashlytics
import retrofit2.Response

/**
 * Class responsible for communicating with [TokenService] to refresh expired access token
 * @property credentialsManager credentials manager from which the refresh token will be obtained
 * @property tokenService service object to make the requests
 */
class RefreshTokenHandler private constructor(
    private val credentialsManager: CredentialsManager,
    private val tokenService: TokenService
) {

    /**
     * Later calls return the first instance and ignore their arguments, so only the first manager
     * and service are ever used.
     */
    companion object {
        /**
         * Retrieves the singleton instance of [RefreshTokenHandler] or creates a new one if
         * it doesn't exist yet
         * @param credentialsManager credentials manager from which the refresh token will be obtained
         * @param tokenService service object to make the requests
         * @return the singleton instance of [RefreshTokenHandler]
         */
        fun create(
            credentialsManager: CredentialsManager,
            tokenService: TokenService
        ): RefreshTokenHandler {
            if (instance == null) {
                instance = RefreshTokenHandler(credentialsManager, tokenService)
            }
            return instance!!
        }

        // Instance of class
        var instance: RefreshTokenHandler? = null
    }

    /**
     * Makes synchronous request using the token service to retrieve the new user token,
     * refresh token and expiration signal and, if the request succeeds, updates the credentials
     * from [CredentialsManager] with the new data obtained
     * @param log log message for logging the event of the need of refreshing the token
     * @param throwExceptionIfFails throws the [RefreshException] if the request fails for some reason
     * @return true if the request has successfully updated the credentials, or false if not
     */
    fun refreshToken(log: String? = null, throwExceptionIfFails: Boolean = false): Boolean {
        // With a blank refresh token no request is sent; the call only logs and fails.
        val refreshToken = credentialsManager.refreshToken

        return when {
            refreshToken.isBlank() -> {
                log?.let{
                    FirebaseCrashlytics.getInstance().log(it)
                }
                logTerribleError(RefreshException())
                handleTokenError(throwExceptionIfFails)
            }

            else -> {
                // Make synchronous request
                val responseBody: Response<LoginResponse>
                try {
                    // blockingGet blocks the calling thread until the response arrives, so this
                    // must not run on the main thread. Any exception here counts as a failed
                    // refresh.
                    responseBody = tokenService.refreshToken(refreshToken).blockingGet()
                } catch (exception: Exception) {
                    return handleTokenError(throwExceptionIfFails)
                }

                // If request wasn't successful, handle the token error
                when {
                    // A non-2xx response is a failure, even when a body is present.
                    responseBody.isSuccessful -> {
                        try {
                            // Update credentials object in the CredentialsManager object
                            responseBody.body()?.apply {

                                // A blank refresh token in the response is only logged; the new
                                // credentials are still stored below.
                                if(this.refreshToken.isBlank()){
                                    log?.let{
                                        FirebaseCrashlytics.getInstance().log(it)
                                    }
                                    this@RefreshTokenHandler.logTerribleError(RefreshException())
                                }

                                // Retrieve user data from the last logged account
                                val currentCredentials = credentialsManager.currentCredentials
                                    ?: return handleTokenError(throwExceptionIfFails)

                                // Attach user email and social login status to the credentials
                                this.email = currentCredentials.email
                                // The response carries only tokens, so the email and social-login
                                // flag are copied from the current account before storing.
                                this.isSocialLogin = currentCredentials.isSocialLogin

                                // Store all the attached data in the credential manager
                                credentialsManager.storeCredentials(this)
                            }
                        } catch (nullPointerException: NullPointerException) {
                            // A NullPointerException while merging or storing credentials counts
                            // as a failed refresh, not a crash.
                            logTerribleError(nullPointerException)
                            return handleTokenError(throwExceptionIfFails)
                        }
                    }

                    else -> {
                        return handleTokenError(throwExceptionIfFails)
                    }
                }
                true
            }
        }
    }

    /**
     * Loads current fetched token. Current fetched token will be actual user token if the current
     * refresh token was not modified. If a user access token was found, but it's expired, a signal
     * for refresh process will be given
     * @return current token or null if no user logged in or if user access token is already expired
     */
    fun loadUserToken(): String? {
        if (credentialsManager.isUserLoggedIn) {
            // A logged-in user with an expired access token also gets null, which tells the caller
            // to refresh.
            if (credentialsManager.isAccessTokenValid) {
                return credentialsManager.userToken
            }
            credentialsManager.logError("Expired user token, refresh is necessary")
        }
        return null
    }

    /**
     * Throws a [RefreshException] if [throwExceptionIfFails] is true, or returns false otherwise
     *
     * @param throwExceptionIfFails throws the [RefreshException] if the request fails for some reason
     * @return false if [throwExceptionIfFails] is false
     */
    @Throws(RefreshException::class)
    private fun handleTokenError(throwExceptionIfFails: Boolean): Boolean {
        // Never returns true. It either throws or returns false, so callers can return its result
        // directly.
        return if (throwExceptionIfFails) throw RefreshException() else false
    }
}
