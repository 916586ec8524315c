/*
 * Defines the login and registration contract for email-and-password and social accounts, each
 * returning a reactive result. It also exposes a flag telling whether the last password login
 * requires a password change.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.data.manager

import com.obmetia.a3m_filtrete_android.data.model.UserProfile
import com.obmetia.a3m_filtrete_android.feature.authentication.data.model.SocialLoginRequest
import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales.Region

import io.reactivex.Completable
import io.reactivex.Single

interface AuthenticationManager {
    fun login(email: String, password: String): Single<UserProfile>
    fun signUp(
        email: String,
        password: String,
        allowMonthlyReportEmails: Boolean,
        allowBrandUpdateEmails: Boolean,
        region: Region
    ): Completable

    fun socialUserExists(socialLoginRequest: SocialLoginRequest): Single<Boolean>
    fun socialLogin(socialLoginRequest: SocialLoginRequest): Single<UserProfile>
    fun socialSignUp(socialLoginRequest: SocialLoginRequest, region: Region): Single<UserProfile>
    fun socialSignIn(socialLoginRequest: SocialLoginRequest): Single<UserProfile>
    val shouldChangePassword: Boolean

    /**
     * Signals that a social sign-in was attempted for an account the backend does not know.
     */
    class InvalidSocialUserException : Exception("Social user doesn't exists")
}
