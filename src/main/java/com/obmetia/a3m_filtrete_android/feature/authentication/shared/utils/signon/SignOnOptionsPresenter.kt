/*
 * Drives a sign-on screen. The view reports which provider the user chose, the matching facade or
 * screen returns a credential, and the presenter turns it into a SocialLoginRequest that the
 * authentication manager uses to sign in. When sign-in fails with InvalidSocialUserException, the
 * user is treated as new and taken through region selection, the user agreement and the email
 * permission prompt. socialSignUp then resends the stored request. The last request, the chosen
 * region and the time the provider was tapped are kept across these callbacks, so socialSignUp
 * relies on socialLogin having run first. A completed sign-in or sign-up records the user id for
 * crash reporting and analytics and finishes onboarding.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.signon

import com.obmetia.a3m_filtrete_android.data.model.UserProfile
import com.obmetia.a3m_filtrete_android.data.preferences.SetupPreferences
import com.obmetia.a3m_filtrete_android.feature.authentication.data.manager.AuthenticationManager
import com.obmetia.a3m_filtrete_android.feature.authentication.data.model.SocialLoginRequest
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.social.AppleAuth
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.social.FacebookAuthFacade
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.social.FacebookLoginResponse
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.social.FacebookResult
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.social.GoogleAuthFacade
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.social.GoogleLoginResponse
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.social.GoogleResult
import com.obmetia.a3m_filtrete_android.shared.base.DisposablePresenter
import com.obmetia.a3m_filtrete_android.shared.extensions.diffInSecondsFromNow
import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.obmetia.lib.utils.extensions.log
import com.obmetia.lib.utils.extensions.logError
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Provider names carried by the SocialLogin subclasses. They are sent as socialNetwork and
 * reported to analytics as the login or signup type.
 */
internal const val APPLE_NAME = "Apple"
internal const val FACEBOOK_NAME = "Facebook"
internal const val GOOGLE_NAME = "Google"

class SignOnOptionsPresenter(
    private val view: SignOnOptionsContract.View,
    private val authenticationManager: AuthenticationManager,
    private val setupPreferences: SetupPreferences,
    private val googleAuthFacade: GoogleAuthFacade,
    private val facebookAuthFacade: FacebookAuthFacade,
    private val analyticsTrigger: AnalyticsTrigger
) :
    DisposablePresenter(), SignOnOptionsContract.Presenter {

    /**
     * Set by onRegionSelected. While it is null, getUserRegion falls back to the region derived
     * from the locale.
     */
    private var selectedUserRegion: SupportedLocales.Region? = null
    /**
     * Milliseconds when a provider button was tapped, used by treatFirstLogin to measure the
     * signup duration. The email path never sets it, and it stays 0 until a provider is chosen.
     */
    private var socialSignUpTimeStamp: Long = 0
    /**
     * Last request built by socialLogin. socialSignUp copies it with the email consent flags, so
     * signup resends the same credentials that sign-in rejected.
     */
    private var socialLoginData: SocialLoginRequest = SocialLoginRequest()

    override fun onContinueWithGoogleAction() {
        // Taken before the provider UI opens, so the measured duration includes the time spent in
        // the provider's own flow.
        socialSignUpTimeStamp = System.currentTimeMillis()
        googleAuthFacade.initGoogleApi()
        view.showGoogleAuthScreen(googleAuthFacade)
    }

    override fun onContinueWithFacebookAction() {
        socialSignUpTimeStamp = System.currentTimeMillis()
        // Loading stays visible until a Facebook result arrives. A Cancelled result hides it
        // without showing an error.
        view.showLoadingState()
        facebookAuthFacade.initFacebook()
    }

    override fun onContinueWithAppleAction() {
        socialSignUpTimeStamp = System.currentTimeMillis()
        view.showAppleAuthScreen()
    }

    override fun onContinueWithEmailAction() {
        view.showEmailAuthenticationScreen()
    }

    /**
     * A Success passes the auth code and email to socialLogin. An Error shows the generic error
     * message.
     */
    override fun onGoogleLoginResult(googleResult: GoogleResult) {
        googleAuthFacade.handleResult(googleResult) { response: GoogleLoginResponse ->
            when (response) {
                is GoogleLoginResponse.Success -> socialLogin(
                    SocialLogin.Google(
                        response.authCode,
                        response.email
                    )
                )
                is GoogleLoginResponse.Error -> treatError()
            }
        }
    }

    override fun onFacebookLoginResult(facebookResult: FacebookResult) {
        facebookAuthFacade.handleResult(facebookResult) { response: FacebookLoginResponse ->
            when (response) {
                is FacebookLoginResponse.Success -> socialLogin(
                    SocialLogin.Facebook(
                        response.token,
                        response.email
                    )
                )
                is FacebookLoginResponse.Error -> treatError()
                is FacebookLoginResponse.Cancelled -> view.hideLoadingState()
            }
        }
    }

    /**
     * A null auth means the Apple flow returned no state, and it is shown as a generic error. Only
     * the state is forwarded, with no email.
     */
    override fun onAppleLoginResult(auth: AppleAuth?) {
        log("Apple state received: ${auth != null}")

        auth?.let {
            socialLogin(SocialLogin.Apple(it.state))
        } ?: run {
            treatError()
        }
    }

    /**
     * Completes a first-time social login. Both email consent flags take the same user choice, and
     * the region comes from the selection or the locale fallback.
     */
    override fun socialSignUp(allowEmailPermissions: Boolean) {
        socialLoginData = socialLoginData.copy(
            emailMonthlyReport = allowEmailPermissions,
            emailBrandUpdates = allowEmailPermissions
        )

        addToDisposables(
            authenticationManager.socialSignUp(socialLoginData, region = getUserRegion())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view.showLoadingState() }
                .doFinally { view.hideLoadingState() }
                .subscribe(
                    {
                        // signUpBehaviour = true sends analytics down the alias-registration path
                        // instead of the sign-in identify path.
                        loginComplete(
                            it.userDetails.userId,
                            it.userDetails.email,
                            signUpBehaviour = true
                        )
                        view.socialAuthProcessCompleted(it.locationServiceIsEnabled)
                    },
                    ::treatError
                )
        )
    }

    override fun onRegionSelected(region: SupportedLocales.Region, signUpRequestCode: Int) {
        selectedUserRegion = region
        view.showUserAgreementScreen(signUpRequestCode)
    }

    /**
     * Backing out of region selection or the agreement logs out of Facebook only. No call is made
     * for Google or Apple.
     */
    override fun onRegionSelectionCancelled() {
        facebookAuthFacade.logout()
    }

    override fun onUserAgreementAccepted() {
        view.showAllowEmailPermissionDialog(getUserRegion())
    }

    override fun onUserAgreementDenied() {
        facebookAuthFacade.logout()
    }

    override fun onSocialLoginFailed() {
        treatError()
    }

    /**
     * Example: if the user never picked a region, the region derived from the locale is used for
     * both the permission dialog and signup.
     */
    private fun getUserRegion(): SupportedLocales.Region =
        selectedUserRegion ?: SupportedLocales.retrieveUserRegion()

    /**
     * The exhaustive when over the sealed SocialLogin maps each provider to the fields it fills:
     * Google gives the auth code and email, Facebook gives the token and email, and Apple gives
     * only the state.
     */
    private fun createLoginRequest(login: SocialLogin): SocialLoginRequest {
        return when (login) {
            is SocialLogin.Google -> createGoogleSocialLoginRequest(login)
            is SocialLogin.Facebook -> createFacebookSocialLoginRequest(login)
            is SocialLogin.Apple -> createAppleSocialLoginRequest(login)
        }
    }

    private fun createGoogleSocialLoginRequest(requestData: SocialLogin.Google): SocialLoginRequest {
        return SocialLoginRequest(
            socialNetwork = requestData.name,
            authCode = requestData.authCode,
            email = requestData.email
        )
    }

    private fun createFacebookSocialLoginRequest(requestData: SocialLogin.Facebook): SocialLoginRequest {
        return SocialLoginRequest(
            socialNetwork = requestData.name,
            socialToken = requestData.token,
            email = requestData.email
        )
    }

    private fun createAppleSocialLoginRequest(requestData: SocialLogin.Apple): SocialLoginRequest {
        return SocialLoginRequest(
            socialNetwork = requestData.name,
            state = requestData.state
        )
    }

    /**
     * The request is stored before subscribing so that socialSignUp can reuse it after the
     * new-user branch.
     */
    private fun socialLogin(login: SocialLogin) {
        socialLoginData = createLoginRequest(login)

        addToDisposables(
            authenticationManager.socialSignIn(socialLoginData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view.showLoadingState() }
                .doFinally { view.hideLoadingState() }
                .subscribe(
                    {
                        socialLoginFinishSuccessfully(it, socialLoginData.socialNetwork)
                    },
                    { error ->
                        if (error is AuthenticationManager.InvalidSocialUserException) {
                            treatFirstLogin(socialLoginData.socialNetwork)
                        } else {
                            treatError()
                        }
                    }
                )
        )
    }

    /**
     * Takes the sign-in analytics path, logs the provider as the login type, and lets the view
     * continue using the profile's location service flag.
     */
    private fun socialLoginFinishSuccessfully(userProfile: UserProfile, socialType: String) {
        with(userProfile.userDetails) {
            loginComplete(userId, email)
        }
        analyticsTrigger.eventLoginType(socialType)
        view.socialAuthProcessCompleted(userProfile.locationServiceIsEnabled)
    }

    /**
     * Both events report the seconds since the provider was tapped. For example, a tap made 12 s
     * before this call reports about 12 in each.
     */
    private fun treatFirstLogin(socialType: String) {
        analyticsTrigger.eventSignupType(
            type = socialType,
            duration = socialSignUpTimeStamp.diffInSecondsFromNow()
        )
        analyticsTrigger.eventFirstLogin(
            loginType = socialType,
            secondsBetweenSignUpAndFirstLogin = socialSignUpTimeStamp.diffInSecondsFromNow()

        )
        view.showSelectRegionDialog()
    }

    /**
     * The Crashlytics user id and finishOnboarding run for every completed login. Analytics
     * identity is only touched when the profile has an email.
     */
    private fun loginComplete(id: Int, email: String?, signUpBehaviour: Boolean = false) {
        FirebaseCrashlytics.getInstance().setUserId(id.toString())
        email?.let {
            if (signUpBehaviour) {
                triggerSignUpAnalytics(id)
            } else {
                triggerSignInAnalytics(id)
            }
        }
        setupPreferences.finishOnboarding()
    }

    /**
     * Sign-up always aliases the id, without checking whether preferences already hold it.
     */
    private fun triggerSignUpAnalytics(id: Int) {
        analyticsTrigger.registerUserIdAlias(id)
        setupPreferences.registerUserIdMixpanel(id)
    }

    /**
     * An id that preferences report as registered is only identified. Otherwise it is aliased and
     * recorded, as on sign-up.
     */
    private fun triggerSignInAnalytics(id: Int) {
        if (setupPreferences.isUserIdAlreadyRegistered(id)) {
            analyticsTrigger.identifyUser(id)
        } else {
            analyticsTrigger.registerUserIdAlias(id)
            setupPreferences.registerUserIdMixpanel(id)
        }
    }

    /**
     * Used for callback failures that can arrive while loading is visible, so it hides loading
     * first.
     */
    private fun treatError() {
        view.hideLoadingState()
        view.showGenericErrorMessage()
    }

    /**
     * Rx error handler. doFinally already hides loading, so this only logs the error and shows the
     * message.
     */
    private fun treatError(throwable: Throwable) {
        logError(throwable)
        view.showGenericErrorMessage()
    }
}
