/*
 * Keeps the last login response in Realm and answers session questions from it: stored tokens,
 * email, social-login flag, logout state and access-token expiry. Each query reopens Realm through
 * findLastLogin, which returns a detached copy, so callers can change it and write it back with
 * saveOrUpdate. Before credentials are saved, they are stamped with the email, the social flag and
 * a logged-in marker.
 */
package com.obmetia.a3m_filtrete_android.login

import com.obmetia.a3m_filtrete_android.BaseRepository
import com.obmetia.a3m_filtrete_android.core.repository.RepositoryManager
import io.realm.Realm
import java.util.Date

object AuthenticationRepository : BaseRepository<LoginResponse>() {
    override val entityClass: Class<LoginResponse> = LoginResponse::class.java

    private const val EMPTY_STRING = ""

    fun findLastLogin(): LoginResponse? {
        val database = Realm.getDefaultInstance()

        // copyFromRealm detaches the object so that it stays usable after database.close().
        val data = where(database).findFirst()?.let { database.copyFromRealm(it) }

        database.close()
        return data
    }

    fun retrieveRefreshToken(): String = findLastLogin()?.refreshToken ?: EMPTY_STRING

    fun retrieveEmail(): String = findLastLogin()?.email ?: EMPTY_STRING

    fun isSocialLogin(): Boolean = findLastLogin()?.let { it.isSocialLogin } ?: false

    /**
     * Logged out means the record shows a past login but its refresh token has been emptied; with
     * no record, the result is false.
     */
    fun hasUserLoggedOut(): Boolean =
        findLastLogin()?.let { loginResponse ->
            loginResponse.userHasLoggedIn && loginResponse.refreshToken.isEmpty()
        } ?: false

    fun clearDevicesRepositoryAndStoreCredentials(
        loginResponse: LoginResponse? = null,
        email: String = EMPTY_STRING,
        isSocialLogin: Boolean = false
    ) {
        RepositoryManager.clearDevices()
        storeCredentials(loginResponse, email, isSocialLogin)
    }

    fun storeCredentials(loginResponse: LoginResponse? = null,
                         email: String = EMPTY_STRING,
                         isSocialLogin: Boolean = false) {
        loginResponse?.let {
            it.isSocialLogin = isSocialLogin
            it.email = email
            it.userHasLoggedIn = true
            saveOrUpdate(it)
        }
    }

    fun updateEmailFromCurrentLogin(email: String = EMPTY_STRING) {
        findLastLogin()?.let {
            it.email = email
            saveOrUpdate(it)
        }
    }

    fun clearTokens() = deleteAll()

    fun createUserToken(): String = findLastLogin()?.createUserToken() ?: EMPTY_STRING

    fun isUserLoggedIn(): Boolean = createUserToken().isNotEmpty()

    fun isAccessTokenValid() = isAccessTokenValid(findLastLogin())

    private fun isAccessTokenValid(lastLogin: LoginResponse?): Boolean {
        // expiresIn is read as epoch seconds, so "1700000000" becomes 1700000000000 ms, and the
        // token counts as valid only while the current time is before that.
        lastLogin?.expiresIn?.takeIf { it.isNotEmpty() }?.let { expiresIn ->
            val expireDate = Date(expiresIn.toLong() * 1000)
            return Date().before(expireDate)
        }
        return false
    }
}
