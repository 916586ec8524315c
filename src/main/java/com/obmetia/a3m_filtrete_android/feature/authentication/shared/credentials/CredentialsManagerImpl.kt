/*
 * Serves login state from a LoginResponse held in memory, and falls back to the preferences store
 * when none is held. Storing writes to both the field and the store, and clear empties both. The
 * token and flag properties all derive from currentCredentials.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.shared.credentials

import com.obmetia.a3m_filtrete_android.data.model.network.LoginResponse
import com.obmetia.lib.utils.ClearOnLogout

import java.util.Date
import java.util.concurrent.TimeUnit

class CredentialsManagerImpl(private val credentialsPreferences: CredentialsPreferences) : CredentialsManager, ClearOnLogout {

    /**
     * The getter doesn't write the loaded value back, so while the field is null each read goes to
     * the store again.
     */
    override var currentCredentials: LoginResponse? = null

        get() = field ?: credentialsPreferences.findCredentials()

    override val userToken
        get() = currentCredentials?.getUserToken() ?: ""

    override val refreshToken
        get() = currentCredentials?.refreshToken ?: ""

    override val isSocialLogin
        get() = currentCredentials?.isSocialLogin ?: false

    override val hasUserLoggedOut
        get() = isUserLoggedIn && refreshToken.isEmpty()

    override val isUserLoggedIn
        get() = userToken.isNotBlank()

    override val isAccessTokenValid: Boolean
        get() {
            val expiresIn = currentCredentials?.expiresIn.orEmpty()
            return if (expiresIn.isNotEmpty()) {
                // expiresIn is read as seconds since the epoch: "100" becomes 100000 ms, which is
                // long past, so the result is false.
                val date = TimeUnit.SECONDS.toMillis(expiresIn.toLong()).let(::Date)
                Date().before(date)
            } else {
                false
            }
        }

    override fun storeCredentials(loginResponse: LoginResponse) {
        currentCredentials = loginResponse
        credentialsPreferences.saveCredentials(loginResponse)
    }

    override fun clear() {
        currentCredentials = null
        credentialsPreferences.clear()
    }
}
