/*
 * Coordinates sign-in and registration. It calls the authentication service, stamps the returned
 * login response with an email and a social flag, and stores it through the credentials manager.
 * It then fetches the user's profile and records the login type, plus the first-login time where
 * requested, in preferences. Email and social logins share the completeLogin chain, so credentials
 * are stored before the profile request starts. Social sign-in first asks whether the account
 * exists and fails otherwise. Email sign-up only signals completion and stores nothing.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.data.manager

import com.obmetia.a3m_filtrete_android.data.api.UserInfoRepository
import com.obmetia.a3m_filtrete_android.data.model.UserProfile
import com.obmetia.a3m_filtrete_android.data.model.network.LoginResponse
import com.obmetia.a3m_filtrete_android.data.preferences.AppPreferences
import com.obmetia.a3m_filtrete_android.data.preferences.UserPreferences
import com.obmetia.a3m_filtrete_android.data.preferences.UserPreferences.LoginType
import com.obmetia.a3m_filtrete_android.data.preferences.UserPreferences.LoginType.APPLE
import com.obmetia.a3m_filtrete_android.data.preferences.UserPreferences.LoginType.EMAIL
import com.obmetia.a3m_filtrete_android.data.preferences.UserPreferences.LoginType.FACEBOOK
import com.obmetia.a3m_filtrete_android.data.preferences.UserPreferences.LoginType.GOOGLE
import com.obmetia.a3m_filtrete_android.feature.authentication.data.api.AuthenticationService
import com.obmetia.a3m_filtrete_android.feature.authentication.data.manager.AuthenticationManager.InvalidSocialUserException
import com.obmetia.a3m_filtrete_android.feature.authentication.data.model.SocialLoginRequest
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.credentials.CredentialsManager
import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales.Region

import io.reactivex.Completable
import io.reactivex.Single

class AuthenticationManagerImpl(
    private val authenticationService: AuthenticationService,
    private val credentialsManager: CredentialsManager,
    private val userInfoRepository: UserInfoRepository,
    private val userPreferences: UserPreferences,
    private val appPreferences: AppPreferences
) : AuthenticationManager {

    /**
     * Only the email login sets this flag. Social logins leave it untouched, so a value from an
     * earlier email login stays until the next email login.
     */
    override var shouldChangePassword = false

    /**
     * If the service call fails, neither the flag nor the credentials are written, and the error
     * reaches the caller.
     */
    override fun login(email: String, password: String): Single<UserProfile> {
        return authenticationService.login(email, password)
            .doOnSuccess { shouldChangePassword = it.shouldChangePassword }
            .completeLogin(EMAIL, email, true)
            .flatMap { userInfoRepository.getUserInfo() }
    }

    override fun signUp(
        email: String,
        password: String,
        allowMonthlyReportEmails: Boolean,
        allowBrandUpdateEmails: Boolean,
        region: Region
    ): Completable {
        // The response body is discarded. No credentials are stored and no login type is recorded
        // here.
        return authenticationService
            .signUp(email, password, allowMonthlyReportEmails, allowBrandUpdateEmails, region)
            .ignoreElement()
    }

    /**
     * Example: if socialUserExists emits false, the result fails with InvalidSocialUserException
     * and no login request is made.
     */
    override fun socialSignIn(socialLoginRequest: SocialLoginRequest) =
        socialUserExists(socialLoginRequest)
            .flatMap { userExists ->
                if (userExists) socialLogin(socialLoginRequest)
                else Single.error(InvalidSocialUserException())
            }

    /**
     * A null token, auth code or state is passed as an empty string rather than null.
     */
    override fun socialUserExists(socialLoginRequest: SocialLoginRequest): Single<Boolean> {
        return authenticationService
            .socialUserExists(
                socialNetwork = socialLoginRequest.socialNetwork,
                socialToken = socialLoginRequest.socialToken.orEmpty(),
                authCode = socialLoginRequest.authCode.orEmpty(),
                state = socialLoginRequest.state.orEmpty()
            ).map { it.socialUserExists }
    }

    override fun socialLogin(socialLoginRequest: SocialLoginRequest): Single<UserProfile> {
        // Facebook is checked before Apple. Any request matching neither is treated as Google, so
        // an unrecognised network ends up on the Google endpoint.
        val (socialLoginType, loginApi) = when {
            socialLoginRequest.isFacebookLogin() -> FACEBOOK to authenticationService.facebookLogin(
                socialLoginRequest
            )
            socialLoginRequest.isAppleLogin() -> APPLE to authenticationService.appleLogin(
                socialLoginRequest
            )
            else -> GOOGLE to authenticationService.googleLogin(socialLoginRequest)
        }

        return loginApi
            .completeLogin(socialLoginType, socialLoginRequest.email, true)
            .flatMap { userInfoRepository.getUserInfo() }
    }

    override fun socialSignUp(socialLoginRequest: SocialLoginRequest, region: Region): Single<UserProfile> {
        val (socialLoginType, loginApi) = when {
            socialLoginRequest.isFacebookLogin() -> FACEBOOK to authenticationService.facebookSignUp(
                socialLoginRequest,
                region
            )
            socialLoginRequest.isAppleLogin() -> APPLE to authenticationService.appleSignUp(
                socialLoginRequest,
                region
            )
            else -> GOOGLE to authenticationService.googleSignUp(socialLoginRequest, region)
        }

        // Unlike socialLogin, this passes false, so a sign-up never records the first-login
        // timestamp. The login type is still saved.
        return loginApi
            .completeLogin(socialLoginType, socialLoginRequest.email, false)
            .flatMap { userInfoRepository.getUserInfo() }
    }

    /**
     * The social flag comes from the login type: every type except EMAIL counts as social.
     * checkFirstLogin defaults to false, but each caller here passes it explicitly.
     */
    private fun Single<LoginResponse>.completeLogin(
        loginType: LoginType,
        email: String?,
        checkFirstLogin: Boolean = false
    ) = this
        .saveCredentials(loginType != EMAIL, email)
        .registerLogin(loginType, checkFirstLogin)

    private fun Single<LoginResponse>.saveCredentials(
        isSocialLogin: Boolean,
        email: String?
    ): Single<LoginResponse> {
        // The fields are set on the response object itself before it is stored. Both the stored
        // credential and downstream operators therefore see the caller's email, with null turned
        // into an empty string.
        return this.doOnSuccess { credential ->
            credential.email = email.orEmpty()
            credential.isSocialLogin = isSocialLogin
            credentialsManager.storeCredentials(credential)
        }
    }

    private fun <T> Single<T>.registerLogin(
        loginType: LoginType,
        checkFirstLogin: Boolean = false
    ): Single<T> {
        // doAfterSuccess runs after the success has been handed downstream. In the chains above,
        // the profile request is therefore already subscribed before these preferences are
        // written.
        return this.doAfterSuccess {
            if (checkFirstLogin && !appPreferences.hasFirstLogin) {
                appPreferences.registerFirstLoginTimestamp()
            }
            // The login type is recorded on every successful login or social sign-up, whatever
            // checkFirstLogin is.
            userPreferences.registerLoginType(loginType)
        }
    }
}
