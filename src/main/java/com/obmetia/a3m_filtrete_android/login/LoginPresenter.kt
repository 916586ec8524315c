/*
 * Signs users in with email and password, Facebook or Google, using RxJava chains that run on the
 * io scheduler and deliver results on the main thread. Each public method adds its subscription to
 * the inherited disposables and reports back through callbacks, with onFinally run through
 * doFinally after success or error. All flows share onSuccessfulLogin: it stores the credentials,
 * fetches the account settings, writes the email back and emits the settings. For social sign-in,
 * socialLogin first asks whether the account exists. If it does not, the same SocialLoginData
 * observable is handed to onFirstLogin so that the caller can finish registration through
 * firstSocialLogin.
 */
package com.obmetia.a3m_filtrete_android.login

import android.os.Bundle
import com.obmetia.a3m_filtrete_android.analytic.MixpanelManager
import com.obmetia.a3m_filtrete_android.core.BasePresenter
import com.obmetia.a3m_filtrete_android.profile.AccountService
import com.obmetia.a3m_filtrete_android.profile.UserSettings
import com.obmetia.a3m_filtrete_android.signup.SignUpService
import com.obmetia.a3m_filtrete_android.signup.SocialActivity
import com.obmetia.a3m_filtrete_android.util.ImageEncoder
import com.obmetia.a3m_filtrete_android.util.Validator
import com.obmetia.a3m_filtrete_android.util.localisation.SupportedLocales
import com.obmetia.a3m_filtrete_android.util.localisation.SupportedLocales.Region
import com.obmetia.a3m_filtrete_android.shared.extensions.milliToSeconds
import com.crashlytics.android.Crashlytics
import com.facebook.GraphRequest
import com.facebook.Profile
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

/**
 * fieldMaxLength is the upper bound for password length, and startTime (construction time by
 * default) is the origin for the signup duration sent to Mixpanel.
 */
class LoginPresenter(
    private val fieldMaxLength: Int,
    private val imageEncoder: ImageEncoder,
    internal val loginService: LoginService = LoginService(),
    private val accountService: AccountService,
    private val validator: Validator = Validator(),
    private val mixpanelManager: MixpanelManager,
    private val startTime: Long = System.currentTimeMillis()
) : BasePresenter() {

    companion object {
        /**
         * A login response with this HTTP status still counts as success and proceeds to load
         * settings, but flags that the user must change the password.
         */
        const val LOGIN_SUCCESS_CODE_CHANGE_PASSWORD = 202
        const val FACEBOOK_FIELDS_KEY = "fields"
        const val FACEBOOK_EMAIL_PARAM = "email"
        const val FACEBOOK_PROFILE_PARAM = "public_profile"
    }

    /**
     * Stays null until setRegion is called, which makes retrieveRegion fall back to the device
     * region.
     */
    private var region: Region? = null

    fun setRegion(region: Region) {
        this.region = region
    }

    fun retrieveRegion(): Region = region ?: SupportedLocales.retrieveDeviceRegion()

    fun isEmailValid(email: CharSequence) = validator.isEmailValid(email.toString())

    /**
     * With fieldMaxLength 20, an empty password fails, 20 characters pass and 21 fail; no other
     * rule is checked.
     */
    fun isPasswordValid(password: CharSequence) = password.length in 1..this.fieldMaxLength

    fun login(
        email: String,
        password: String,
        isFirstLogin: Boolean,
        onComplete: (isFirstLogin: Boolean, showHouseInfoScreen: Boolean, changePassword: Boolean, isSocialLogin: Boolean) -> Unit,
        onError: (error: Throwable) -> Unit,
        onFinally: () -> Unit
    ) {
        // Set inside flatMap before onSuccessfulLogin's chain emits, so the success handler reads
        // the final value for this request.
        var shouldChangePassword = false
        disposables.add(
                // 1.) Authenticate the user
            loginService.login(email, password)
                .flatMap { response ->
                    if (response.code() == LOGIN_SUCCESS_CODE_CHANGE_PASSWORD) {
                        shouldChangePassword = true
                    }
                    // A null body throws inside flatMap, so the failure reaches onError rather
                    // than escaping.
                    onSuccessfulLogin(response.body()!!, email)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { onFinally.invoke() }
                .subscribe(
                    { userSettings ->
                        Crashlytics.setUserIdentifier(userSettings.userDetails.email)
                        mixpanelManager.mixpanelLogin(userSettings.userDetails.email!!)
                        mixpanelManager.eventLoginType(SocialActivity.EMAIL)
                        // showHouseInfoScreen is the inverse of houseInfoWasSet, and the last
                        // argument false marks this as a non-social login.
                        onComplete(isFirstLogin, !userSettings.houseInfoWasSet, shouldChangePassword, false)
                    },
                    { error -> onError(error) }
                )
        )
    }

    private fun saveTokens(loginResponse: LoginResponse, email: String, isSocialLogin: Boolean) {
        AuthenticationRepository.clearDevicesRepositoryAndStoreCredentials(loginResponse, email, isSocialLogin)
    }

    /**
     * Credentials are saved when this function is called, before the user-info observable is built
     * or subscribed. isSocial defaults to false for the email path.
     */
    internal fun onSuccessfulLogin(
        loginResponse: LoginResponse,
        email: String,
        isSocial: Boolean = false
    ): Observable<UserSettings> {
        // 2.) Update session with login data
        saveTokens(loginResponse, email, isSocial)

        // 3.) Fetch user data and set email && return user settings
        return accountService.getUserInfo()
            .flatMap { userSettings ->
                userSettings.updateEmail(email)
                // The result of setUserInfo is mapped back to the already updated settings, so
                // downstream receives the settings with the new email.
                accountService.setUserInfo(userSettings).map { userSettings }
            }
    }

    /**
     * The inner stream emits either UserSettings (existing account, now logged in) or the Boolean
     * false (no account), and the subscriber tells the two apart by type.
     */
    fun socialLogin(
        socialUserInfo: Observable<SocialLoginData>,
        onFirstLogin: (socialUserInfo: Observable<SocialLoginData>) -> Unit,
        onComplete: (showHouseInfoScreen: Boolean) -> Unit,
        onError: (message: String) -> Unit,
        onFinally: () -> Unit,
        socialType: String
    ) {
        // Assigned in the first flatMap before the existence check, so the later non-null
        // assertion holds on the login branch.
        var email: String? = null
        disposables.add(
            socialUserInfo.flatMap { userInfo ->
                //1.) Fetch social user email from user data object
                email = userInfo.email

                //2.) Check if that email exists for a social user
                loginService.socialUserExists(userInfo.email).flatMap { response ->
                    if (response.socialUserExists) {
                        //3.) Social user profile exists, login with social token
                        loginService.socialLogin(userInfo)
                            .flatMap { loginResponse ->
                                //4.) Save login response and update session with user fetched settings
                                onSuccessfulLogin(loginResponse, email!!, true)
                            }
                    } else {
                        //3.) Social user profile does not exist, return false
                        Observable.just(response.socialUserExists)
                    }
                }
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { onFinally() }
                .subscribe(
                    {
                        // Only UserSettings means a completed login; the Boolean from the
                        // not-exists branch falls to the first-login path.
                        if(it is UserSettings){
                            Crashlytics.setUserIdentifier(it.userDetails.email)
                            mixpanelManager.mixpanelLogin(it.userDetails.email!!)
                            mixpanelManager.eventLoginType(socialType)
                            onComplete(!it.houseInfoWasSet)
                        }else{
                            // The original observable is passed on, not its value, so any work in
                            // that chain (such as the Facebook Graph request) runs again when
                            // firstSocialLogin subscribes.
                            onFirstLogin(socialUserInfo)
                            mixpanelManager.eventSignupType(
                                type = socialType,
                                duration = System.currentTimeMillis().milliToSeconds(startTime)
                            )
                            mixpanelManager.eventFirstLogIn(type = socialType)

                        }
                    },
                    { error -> onError(error.localizedMessage ?: "") }
                )
        )
    }

    /**
     * Registers the social account and then logs in with the returned LoginResponse through the
     * shared onSuccessfulLogin step, always as a social login.
     */
    fun firstSocialLogin(
        signUpService: SignUpService,
        socialUserInfo: Observable<SocialLoginData>,
        onComplete: (showHouseInfoScreen: Boolean) -> Unit,
        onError: (message: String) -> Unit,
        onFinally: () -> Unit
    ) {
        // Filled by the first flatMap before signup runs, so onSuccessfulLogin gets the social
        // email, not the empty initial value.
        var email = ""
        disposables.add(
            socialUserInfo.flatMap { userInfo ->
                email = userInfo.email
                signUpService.socialSignUp(userInfo)
            }.flatMap {loginResponse ->
                onSuccessfulLogin(loginResponse, email, true)
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { onFinally() }
                .subscribe(
                    {
                        Crashlytics.setUserIdentifier(it.userDetails.email)
                        mixpanelManager.mixpanelSignUpWithSocialLogin(it.userDetails.email!!)
                        onComplete(!it.houseInfoWasSet)
                    },
                    { error -> onError(error.localizedMessage ?: "") }
                )
        )
    }

    /**
     * zipWith pairs the Graph email with the encoded 100 by 100 profile picture, so
     * SocialLoginData is emitted only after both sources emit.
     */
    private fun facebookReponseToSocialLoginData(
        facebookLoginResult: LoginResult,
        facebookProfile: Profile
    ): Observable<SocialLoginData> {
        return getEmailFromFacebook(facebookLoginResult).zipWith(
            imageEncoder.encodeImageFromUri(facebookProfile.getProfilePictureUri(100, 100)),
            BiFunction { email, profileImage ->
                SocialLoginData(email, facebookProfile.firstName, facebookProfile.lastName, profileImage)
            }
        )
    }

    private fun getEmailFromFacebook(facebookLoginResult: LoginResult): Observable<String> {
        // fromCallable defers the blocking executeAndWait until subscription, which socialLogin
        // moves to the io scheduler.
        return Observable.fromCallable {
            val graphRequest = GraphRequest.newMeRequest(facebookLoginResult.accessToken, null)
            val params = Bundle()
            // Asks the Graph "me" request for only the email field.
            params.putString(FACEBOOK_FIELDS_KEY, FACEBOOK_EMAIL_PARAM)
            graphRequest.parameters = params
            val response = graphRequest.executeAndWait()
            // If the response has no string email, the lookup or cast throws, and fromCallable
            // turns that into an error that reaches onError.
            response.jsonObject[FACEBOOK_EMAIL_PARAM] as String
        }
    }

    fun facebookSocialLogin(
        facebookLoginResult: LoginResult,
        facebookProfile: Profile,
        onFirstLogin: (socialUserInfo: Observable<SocialLoginData>) -> Unit,
        onComplete: (showHouseInfoScreen: Boolean) -> Unit,
        onError: (message: String) -> Unit,
        onFinally: () -> Unit
    ) {
        socialLogin(
            socialUserInfo = facebookReponseToSocialLoginData(facebookLoginResult, facebookProfile),
            onFirstLogin = onFirstLogin,
            onComplete = onComplete,
            onError = onError,
            onFinally = onFinally,
            socialType = SocialActivity.FACEBOOK
        )
    }

    /**
     * Builds SocialLoginData from the Google account, with the picture encoded from photoUrl and
     * blank names when missing, then runs the shared social flow with the GOOGLE type.
     */
    fun googleSocialLogin(
        result: GoogleSignInResult,
        onFirstLogin: (socialUserInfo: Observable<SocialLoginData>) -> Unit,
        onComplete: (showHouseInfoScreen: Boolean) -> Unit,
        onError: (message: String) -> Unit,
        onFinally: () -> Unit
    ) {
        if (result.isSuccess) {
            result.signInAccount?.let { account ->
                account.email?.let { email ->
                    socialLogin(
                        socialUserInfo = imageEncoder.encodeImageFromUri(account.photoUrl)
                            .flatMap { profileImage ->
                                Observable.fromCallable {
                                    SocialLoginData(
                                        email = email,
                                        firstName = account.givenName ?: "",
                                        lastName = account.familyName ?: "",
                                        picture = profileImage
                                    )
                                }
                            },
                        onFirstLogin = onFirstLogin,
                        onComplete = onComplete,
                        onError = onError,
                        onFinally = onFinally,
                        socialType = SocialActivity.GOOGLE
                    )
                } ?: run {
                    // No stream exists on this path, so the status message is reported and
                    // onFinally is called directly instead of through doFinally.
                    val customError = result.status
                    onError(customError.statusMessage)
                    onFinally()
                }
            }
        } else {
            // An unsuccessful sign-in result ends with onFinally alone; onError is not called.
            onFinally()
        }
    }
}
