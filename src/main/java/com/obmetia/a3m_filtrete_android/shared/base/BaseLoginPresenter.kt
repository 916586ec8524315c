/*
 * Handles email/password login. Input is checked locally first. The authentication request runs on
 * the IO scheduler and its result is delivered on the main thread. On success, the presenter
 * starts user services, identifies the user to Crashlytics and analytics, and navigates. For HTTP
 * errors it shows the server's reason code. The subscription is added to the disposables held by
 * the base presenter.
 */
package com.obmetia.a3m_filtrete_android.shared.base

import android.util.Patterns
import com.obmetia.a3m_filtrete_android.data.model.network.ErrorResponse
import com.obmetia.a3m_filtrete_android.data.preferences.SetupPreferences
import com.obmetia.a3m_filtrete_android.feature.authentication.data.manager.AuthenticationManager
import com.obmetia.a3m_filtrete_android.shared.extensions.diffInSecondsFromNow
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.obmetia.lib.utils.extensions.logError
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException

private const val TYPE_EMAIL = "email"

abstract class BaseLoginPresenter(
    private val analyticsTrigger: AnalyticsTrigger,
    private val authenticationManager: AuthenticationManager,
    private val setupPreferences: SetupPreferences,
    private val view: LoginBaseContract.View
) : DisposablePresenter() {

    fun login(email: String, password: String) {
        if (!isValidPassword(password)) {
            return
        }

        if (!isValidEmail(email)) {
            view.showInvalidEmailError()
            return
        }

        // The loading state turns on before the request, and `doFinally` turns it off after
        // success, error or disposal.
        view.showLoadingState(true)
        authenticationManager.login(email, password)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { view.showLoadingState(false) }
            .doOnSuccess {
                startUserServices()
                startUserAnalytics(it.userDetails.email, it.userDetails.userId)
                // `shouldChangePassword` is read from the manager once the call has succeeded, not
                // taken from the response.
                treatLoginSuccess(authenticationManager.shouldChangePassword, email, it.locationServiceIsEnabled)
            }
            .doOnError {
                logError(it)
                // Errors that are not HTTP errors are only logged, and the view shows no message
                // for them.
                if (it is HttpException) {
                    val errorResponse = ErrorResponse.create(it)
                    view.showLoginError(errorResponse.reasonCode)
                }
            }
            .subscribe({ }, { }).also { addToDisposables(it) }
    }

    private fun isValidEmail(email: String) = Patterns.EMAIL_ADDRESS.matcher(email).matches()

    /**
     * Accepts lengths 1 to 255. An empty password fails, and so does a 256-character one.
     */
    private fun isValidPassword(password: String, maxLength: Int = 255): Boolean = password.length in 1..maxLength

    private fun startUserServices() {
        view.startDataCollection()
        view.startAccountServices()
    }

    private fun startUserAnalytics(userEmail: String?, userId: Int) {
        setIdentifierToCrashlytics(userId)

        // A null email skips alias and identify, but the super property is still registered below.
        userEmail?.let {
            // An alias is created when the email is a sign-up email or the id has not been
            // recorded. The id is then recorded, so a later login with a non-sign-up email calls
            // `identifyUser` instead.
            if (setupPreferences.isSignupEmail(it) || !setupPreferences.isUserIdAlreadyRegistered(userId)) {
                analyticsTrigger.registerUserIdAlias(userId)
                setupPreferences.registerUserIdMixpanel(userId)
            } else {
                analyticsTrigger.identifyUser(userId)
            }
        }
        analyticsTrigger.registerSuperPropertyUserId(userId)
    }

    private fun setIdentifierToCrashlytics(userId: Int) {
        FirebaseCrashlytics.getInstance().setUserId(userId.toString())
    }

    private fun treatLoginSuccess(shouldChangePassword: Boolean, email: String, locationFlag: Boolean) {
        // Only for sign-up emails, a first-login event reports the seconds elapsed since the
        // stored sign-up timestamp.
        if (setupPreferences.isSignupEmail(email)) {
            val loginTimestamp = setupPreferences.retrieveEmailTimeStamp(email, true)
            analyticsTrigger.eventFirstLogin(secondsBetweenSignUpAndFirstLogin = loginTimestamp.diffInSecondsFromNow())
        }

        analyticsTrigger.eventLoginType(TYPE_EMAIL)
        setupPreferences.finishOnboarding()

        // The main screen is requested first, and the change-password screen follows only when the
        // flag is set.
        view.showMainScreen(locationFlag)
        if (shouldChangePassword) {
            view.showChangePasswordScreen()
        }
    }

}
