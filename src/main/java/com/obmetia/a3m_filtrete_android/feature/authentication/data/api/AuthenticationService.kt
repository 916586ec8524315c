/*
 * Declares the authentication network calls as RxJava streams: email login and sign-up,
 * per-provider social login and sign-up, a check for an existing social user, a social token
 * check, password reset and resending the verification email. Each Single emits one response or an
 * error, while the resend call is a Completable that only completes or fails. Sign-up calls take
 * an explicit region, and login calls do not.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.data.api

import com.obmetia.a3m_filtrete_android.data.model.network.LoginResponse
import com.obmetia.a3m_filtrete_android.feature.authentication.data.model.ForgotPasswordResponse
import com.obmetia.a3m_filtrete_android.feature.authentication.data.model.SignupResponse
import com.obmetia.a3m_filtrete_android.feature.authentication.data.model.SocialLoginRequest
import com.obmetia.a3m_filtrete_android.feature.authentication.data.model.SocialUserExistsResponse
import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales

import io.reactivex.Completable
import io.reactivex.Single

interface AuthenticationService {
    fun appleLogin(socialLoginRequest: SocialLoginRequest): Single<LoginResponse>
    fun appleSignUp(socialLoginData: SocialLoginRequest, region: SupportedLocales.Region): Single<LoginResponse>
    fun checkSocialAccessToken(): Single<SocialAccessTokenResponse>
    fun facebookLogin(socialLoginRequest: SocialLoginRequest): Single<LoginResponse>
    fun facebookSignUp(socialLoginData: SocialLoginRequest, region: SupportedLocales.Region): Single<LoginResponse>
    fun googleLogin(socialLoginRequest: SocialLoginRequest): Single<LoginResponse>
    fun googleSignUp(socialLoginData: SocialLoginRequest, region: SupportedLocales.Region): Single<LoginResponse>
    /**
     * In AuthenticationServiceImpl, the returned LoginResponse also carries shouldChangePassword,
     * derived from the response status.
     */
    fun login(email: String, password: String): Single<LoginResponse>
    fun resendVerificationEmail(email: String): Completable
    fun resetPassword(email: String): Single<ForgotPasswordResponse>
    fun signUp(email: String,
               password: String,
               allowMonthlyReportEmails: Boolean,
               allowBrandUpdateEmails: Boolean,
               region: SupportedLocales.Region): Single<SignupResponse>

    /**
     * authCode and state may be null, unlike socialNetwork and socialToken.
     */
    fun socialUserExists(socialNetwork: String,
                         socialToken:String,
                         authCode: String?,
                         state: String?): Single<SocialUserExistsResponse>
}
