/*
 * Base screen for signing in with Facebook or Google: both providers hand their results to
 * LoginPresenter, and a successful login ends by opening onboarding or the main screen and
 * finishing this activity. Subclasses call initSocial once their layout holds the Facebook and
 * Google buttons and the progress indicator, and they supply layout for error snackbars. Facebook
 * results reach the callback through facebookCallbackManager, which onActivityResult feeds; Google
 * results come straight to onActivityResult. For a first login, the presenter's data is kept in
 * socialData while a region dialog and then the user agreement screen run, and an OK result from
 * that screen completes sign-up through firstSocialLogin.
 */
package com.obmetia.a3m_filtrete_android.signup

import android.app.Activity
import android.content.Intent
import androidx.core.content.res.ResourcesCompat
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout

import com.obmetia.a3m_filtrete_android.FiltreteApplication
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.core.EXTRA_FIRST_TIME_IN_APP
import com.obmetia.a3m_filtrete_android.core.REQUEST_GOOGLE_SIGN_IN
import com.obmetia.a3m_filtrete_android.core.REQUEST_SIGN_UP_USER_AGREEMENT_SOCIAL
import com.obmetia.a3m_filtrete_android.error.RequiresInternetActivity
import com.obmetia.a3m_filtrete_android.links.UpdateUserLinksJobService
import com.obmetia.a3m_filtrete_android.links.UserAgreementActivity
import com.obmetia.a3m_filtrete_android.login.LoginPresenter
import com.obmetia.a3m_filtrete_android.login.SocialLoginData
import com.obmetia.a3m_filtrete_android.main.MainActivity
import com.obmetia.a3m_filtrete_android.moduleble.SensorDataCollectionFacade
import com.obmetia.a3m_filtrete_android.onboarding.OnboardingFilterPromptActivity
import com.obmetia.a3m_filtrete_android.feature.authentication.changepassword.ChangePasswordViewFactory
import com.obmetia.a3m_filtrete_android.profile.AccountService
import com.obmetia.a3m_filtrete_android.push.RegistrationIntentService
import com.obmetia.a3m_filtrete_android.util.launchActivity
import com.obmetia.a3m_filtrete_android.util.launchActivityClearBackStack
import com.obmetia.a3m_filtrete_android.util.launchActivityForResult
import com.obmetia.a3m_filtrete_android.util.log
import com.obmetia.a3m_filtrete_android.util.logError
import com.obmetia.a3m_filtrete_android.util.logTerribleFailure
import com.obmetia.a3m_filtrete_android.util.visible
import com.obmetia.a3m_filtrete_android.shared.extensions.showSnackbar
import com.obmetia.a3m_filtrete_android.util.ImageEncoder
import com.obmetia.a3m_filtrete_android.util.localisation.SupportedLocales
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.Profile
import com.facebook.ProfileTracker
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.SignInButton
import com.google.android.gms.common.api.GoogleApiClient

import io.reactivex.Observable

abstract class SocialActivity : RequiresInternetActivity(), SelectRegionDialogFragment.RegionSelectedListener {

    companion object {
        const val EXTRA_NEW_USER = "SocialActivity.EXTRA_NEW_USER"
        private const val TAG = "[SocialLogin]"
        const val DEEP_LINK_URL = "filtrete://login"

        /**
         * EMAIL is the login-method label passed to eventFirstLogIn; social first logins skip that
         * event in loginSuccess.
         */
        const val EMAIL = "email"
        const val GOOGLE = "google"
        const val FACEBOOK = "facebook"
    }

    /**
     * Assigned in initGoogleApi, so initSocial must run before any onActivityResult call reaches
     * the else branch, which reads isConnected.
     */
    private lateinit var googleApiClient: GoogleApiClient
    /**
     * Set by firstLogin and read when the user agreement screen returns OK; if it is still null
     * there, sign-up is skipped and a failure is logged.
     */
    private var socialData: Observable<SocialLoginData>? = null

    /**
     * Lazy because applicationContext is only usable once the activity is attached, not while it
     * is being constructed.
     */
    protected val mixPanelManager by lazy { applicationContext.mixPanelManager }

    /**
     * The view that login error snackbars are shown on.
     */
    abstract val layout: View

    /**
     * The application context is always a FiltreteApplication, so the cast is safe.
     */
    override fun getApplicationContext() = super.getApplicationContext() as FiltreteApplication

    /**
     * Lazy for the same reason: resources and the ImageEncoder context need an attached activity.
     */
    protected val loginPresenter by lazy {
        LoginPresenter(
                //LoginPresenter constants
                fieldMaxLength = resources.getInteger(R.integer.input_field_max_length),
                imageEncoder = ImageEncoder(this),

                mixpanelManager = mixPanelManager,
                accountService = AccountService(applicationContext.mixPanelManager)
        )
    }

    /**
     * Must receive every activity result, which onActivityResult forwards, or the Facebook
     * callback below never fires.
     */
    private val facebookCallbackManager by lazy { CallbackManager.Factory.create() }

    private fun initFacebookApi() {

        findViewById<LoginButton>(R.id.facebookLogInButton).setReadPermissions(listOf(LoginPresenter.FACEBOOK_PROFILE_PARAM, LoginPresenter.FACEBOOK_EMAIL_PARAM))

        findViewById<LoginButton>(R.id.facebookLogInButton).registerCallback(facebookCallbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {

                // The profile can still be null right after login, so the tracker waits for it
                // before calling the presenter.
                val profile = Profile.getCurrentProfile()

                if (profile == null) {
                    // wait for the profile to be loaded before logging in
                    object: ProfileTracker() {
                        override fun onCurrentProfileChanged(oldProfile: Profile?, currentProfile: Profile) {
                            // Stopping first makes the tracker act on only one profile change, so
                            // the presenter is called only once.
                            stopTracking()
                            Profile.setCurrentProfile(currentProfile)
                            facebookSocialLogin(loginResult, currentProfile)
                        }
                    }.startTracking()
                } else {
                    facebookSocialLogin(loginResult, profile)
                }
            }

            override fun onCancel() {
                onFinally()
            }

            override fun onError(exception: FacebookException) {
                logError(exception)
                loginError(exception.localizedMessage)
                onFinally()
            }
        })

        // This clears any Facebook session left from earlier, so the button starts a new login
        // instead of reusing a cached one.
        LoginManager.getInstance().logOut()
    }

    /**
     * Shows progress and calls the presenter. A returning user completes with firstTimeInApp =
     * false; a first login goes to firstLogin instead.
     */
    internal fun facebookSocialLogin(loginResult: LoginResult, profile: Profile) {
        findViewById<FrameLayout>(R.id.progressIndicator).visible = true

        loginPresenter.facebookSocialLogin(loginResult, profile,
                onFirstLogin = ::firstLogin,
                onComplete = { loginSuccess(false, it, isSocialLogin = true) },
                onError = ::loginError,
                onFinally = ::onFinally)
    }

    private fun initGoogleApi() {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build()

        // enableAutoManage ties the client's connection to this activity's lifecycle. Connection
        // failures are only logged; the button stays active.
        googleApiClient = GoogleApiClient.Builder(this)
                .enableAutoManage(this, object : GoogleApiClient.OnConnectionFailedListener {
                    override fun onConnectionFailed(connectionResult: ConnectionResult) {
                        this@SocialActivity.log("Connection failed: ${connectionResult.errorCode} ${connectionResult.errorMessage}")
                    }
                })
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build()

        findViewById<SignInButton>(R.id.googleLogInButton).setSize(SignInButton.SIZE_WIDE)

        findViewById<SignInButton>(R.id.googleLogInButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                findViewById<FrameLayout>(R.id.progressIndicator).visible = true
                // The sign-in screen's result returns to onActivityResult under
                // REQUEST_GOOGLE_SIGN_IN.
                val signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient)
                startActivityForResult(signInIntent, REQUEST_GOOGLE_SIGN_IN)
            }
        })
    }

    private fun firstLogin(socialLoginData: Observable<SocialLoginData>) {
        socialData = socialLoginData
        // The request code given here comes back through onRegionSelected as the agreement
        // screen's request code, which routes its result to the sign-up branch of
        // onActivityResult.
        SelectRegionDialogFragment.displaySelectRegionFragment(supportFragmentManager, REQUEST_SIGN_UP_USER_AGREEMENT_SOCIAL, this)
    }

    /**
     * A null message shows nothing, so callers can pass optional messages straight through.
     */
    protected fun loginError(errorMessage: String?) {
        errorMessage?.let { layout.showSnackbar(it, color = ResourcesCompat.getColor(resources, R.color.red_error, null)) }
    }

    /**
     * Starts sensor collection, push registration and link updates, then picks a destination. For
     * example, firstTimeInApp = true with isSocialLogin = true opens onboarding without a Mixpanel
     * event, and firstTimeInApp = false opens MainActivity.
     */
    protected fun loginSuccess(firstTimeInApp: Boolean, shouldAskForHouseInfo: Boolean, shouldChangePassword: Boolean = false, isSocialLogin: Boolean = false) {
        SensorDataCollectionFacade().startCollectDataService(this)
        RegistrationIntentService.enqueuePushNotificationWork(this)
        UpdateUserLinksJobService.enqueueUpdateForUserAccountRegion(this)

        val activityIntent = when(firstTimeInApp) {
            true -> {
                if(!isSocialLogin) {
                    mixPanelManager.eventFirstLogIn(EMAIL)
                }
                OnboardingFilterPromptActivity.intent(this, shouldAskForHouseInfo)
            }
            false -> MainActivity.intent(this)
        }
        launchActivityClearBackStack(activityIntent, shouldFinishAllActivity = true)

        if (shouldChangePassword) {
            // Reads passwordInput from the current layout, so that view must exist whenever
            // shouldChangePassword is true.
            launchActivity(ChangePasswordViewFactory().intent(this, false, findViewById<EditText>(R.id.passwordInput).text.toString()))
        }

        // The flag goes on this activity's own launch intent, which is handed back as the result
        // for whoever started it for result.
        intent.putExtra(EXTRA_FIRST_TIME_IN_APP, firstTimeInApp)

        setResult(Activity.RESULT_OK, intent)

        finish()
    }

    protected fun onFinally() {
        findViewById<FrameLayout>(R.id.progressIndicator).visible = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        facebookCallbackManager.onActivityResult(requestCode, resultCode, data)

        when {
            requestCode == REQUEST_SIGN_UP_USER_AGREEMENT_SOCIAL && resultCode == Activity.RESULT_OK -> {
                findViewById<FrameLayout>(R.id.progressIndicator).visible = true
                socialData?.let {
                    // A null data intent gives null and a missing extra gives -1; both reach the
                    // else branch below.
                    val forResultReturnedEmailsPermission = data?.getIntExtra("RESULT_DATA", -1)

                    // Tracing the cases: 7 gives both flags true, 8 gives both false, and any
                    // other value logs a failure and also gives both false. The pair order is
                    // (everything, personalized), while SignUpService takes personalized before
                    // everything.
                    val (canUseEverythingEmailUpdates, canUsePersonalizedEmailUpdates) = when (forResultReturnedEmailsPermission) {
                        7 -> {
                            Pair(true, true)
                        }

                        8 -> {
                            Pair(false, false)
                        }

                        else -> {
                            logTerribleFailure("No information about email updates permission provided.", TAG)
                            Pair(false, false)
                        }
                    }

                    // The region is the one onRegionSelected stored in the presenter. Completion
                    // passes firstTimeInApp = true, which leads to onboarding.
                    loginPresenter.firstSocialLogin(SignUpService(loginPresenter.retrieveRegion(), canUsePersonalizedEmailUpdates, canUseEverythingEmailUpdates), it,
                            onComplete = { shouldAskForHouseInfo -> loginSuccess(true, shouldAskForHouseInfo, isSocialLogin = true) },
                            onError = ::loginError,
                            onFinally = ::onFinally)
                } ?: logTerribleFailure("Tried to log in with social login without social data.", TAG)
            }

            requestCode == REQUEST_SIGN_UP_USER_AGREEMENT_SOCIAL && resultCode == Activity.RESULT_CANCELED -> {
                // Declining the agreement signs out of Facebook only; a Google session is left as
                // it is.
                LoginManager.getInstance().logOut()
            }

            requestCode == REQUEST_GOOGLE_SIGN_IN -> {
                val result = Auth.GoogleSignInApi.getSignInResultFromIntent(data)
                handleGoogleSignInResult(result)
            }

            else -> {
                LoginManager.getInstance().logOut()

                if (googleApiClient.isConnected) {
                    Auth.GoogleSignInApi.signOut(googleApiClient)
                }
            }
        }
    }

    private fun handleGoogleSignInResult(result: GoogleSignInResult) {
        // These are the same callbacks as the Facebook path, so both providers share the
        // first-login and success handling.
        loginPresenter.googleSocialLogin(result,
                onFirstLogin = ::firstLogin,
                onComplete = { loginSuccess(false, it, isSocialLogin = true) },
                onError = ::loginError,
                onFinally = ::onFinally)
    }

    /**
     * Both init methods look up views, so this must be called after the subclass has set its
     * content view.
     */
    protected fun initSocial() {
        initGoogleApi()
        initFacebookApi()
    }

    override fun onRegionSelected(region: SupportedLocales.Region, signUpRequestCode: Int) {
        // The presenter keeps the region, which retrieveRegion reads again once the agreement
        // screen returns OK.
        loginPresenter.setRegion(region)
        launchActivityForResult(requestCode = signUpRequestCode, intent = UserAgreementActivity.intent(this, region), withSlideTransition = true)
    }
}
