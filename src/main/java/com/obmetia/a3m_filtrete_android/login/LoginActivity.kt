/*
 * Drives the email-and-password login screen. Intent extras set by the companion factories decide
 * whether it opens account verification, runs a forced logout or prefills the email. Each submit
 * validates the input, then hands the credentials to loginPresenter with callbacks for success,
 * error and cleanup. Results from the forgot-password and create-account screens come back through
 * onActivityResult, and either prefill the email or finish the login directly. A forced logout
 * passes callbacks to LogoutPresenter that cancel notifications, clear stored tokens, refresh the
 * widget and stop sensor collection.
 */
package com.obmetia.a3m_filtrete_android.login

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.EditText
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.addfilter.signup.NewSignUpActivity
import com.obmetia.a3m_filtrete_android.core.EMAIL_FORGOT_PASSWORD
import com.obmetia.a3m_filtrete_android.core.EXTRA_FIRST_TIME_IN_APP
import com.obmetia.a3m_filtrete_android.core.REQUEST_CREATE_ACCOUNT
import com.obmetia.a3m_filtrete_android.core.REQUEST_FORGOT_PASSWORD
import com.obmetia.a3m_filtrete_android.core.repository.TokenRepository
import com.obmetia.a3m_filtrete_android.forgotpassword.ForgotPasswordActivity
import com.obmetia.a3m_filtrete_android.moduleble.SensorDataCollectionFacade
import com.obmetia.a3m_filtrete_android.signup.SocialActivity
import com.obmetia.a3m_filtrete_android.signup.VerifyAccountActivity
import com.obmetia.a3m_filtrete_android.util.getTextView
import com.obmetia.a3m_filtrete_android.util.hideKeyboard
import com.obmetia.a3m_filtrete_android.util.isAccountNotVerifiedException
import com.obmetia.a3m_filtrete_android.util.launchActivity
import com.obmetia.a3m_filtrete_android.util.launchActivityForResult
import com.obmetia.a3m_filtrete_android.util.setBackgroundTintListCompat
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible
import com.obmetia.a3m_filtrete_android.widget.BaseWidgetProvider
import com.google.android.gms.common.SignInButton
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : SocialActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initSocial and initView, because both touch views from
        // activity_login.
        setContentView(R.layout.activity_login)
        initSocial()
        initView()

        val emailFromAddFilter =
            intent.getStringExtra(EXTRA_USER_EMAIL_FROM_ADD_FILTER)
        val isComingFromForcedLogout =
            intent.getBooleanExtra(EXTRA_IS_COMING_FROM_FORCED_LOGOUT, false)

        // A non-blank add-filter email takes precedence: the verification screen opens and the
        // forced-logout flag is ignored. A null or blank email falls through to the forced-logout
        // check.
        if (emailFromAddFilter?.isNotBlank() == true) {
            launchActivity(VerifyAccountActivity.intent(this, emailFromAddFilter))
        } else {
            if (isComingFromForcedLogout) {
                forceLogout()
            }
        }
    }

    // Starts with the spinner and both warnings hidden and both fields in their valid tint, so
    // errors can first appear on the first submit.
    private fun initView() {

        progressIndicator.setVisible(false)
        emailWarningLayout.setVisible(false)
        passwordWarningLayout.setVisible(false)

        // The Google button's label is replaced and left-aligned through its inner TextView. If
        // getTextView returns null, the button keeps its default label.
        googleLogInButton.setSize(SignInButton.SIZE_WIDE)
        val googleButtonText = googleLogInButton.getTextView()
        googleButtonText?.setText(getString(R.string.google_login_button_label))
        googleButtonText?.textAlignment = View.TEXT_ALIGNMENT_TEXT_START

        forgotPasswordButton.setOnClickListener {
            launchActivityForResult(ForgotPasswordActivity::class.java, REQUEST_FORGOT_PASSWORD)
        }

        createAccountButton.setOnClickListener {
            // When this screen was opened from sign-up, finishing returns to that screen instead
            // of stacking another sign-up activity. Otherwise sign-up starts for result, so a
            // finished account is logged in through onActivityResult.
            val isComingFromSignUp = intent.getBooleanExtra(EXTRA_IS_COMING_FROM_SIGN_UP, false)
            if (isComingFromSignUp) {
                finish()
            } else {
                launchActivityForResult(
                    NewSignUpActivity.intent(this, isComingFromLogin = true),
                    REQUEST_CREATE_ACCOUNT
                )
            }
        }

        loginButton.setOnClickListener {
            loginPressed()
        }

        // The keyboard action on the password field submits just like the login button, whatever
        // the action id.
        passwordInput.setOnEditorActionListener { _, _, _ ->
            loginPressed()
            true // consume event
        }

        updateColorStates(
            isValid = true,
            editText = emailInput,
            warningContainer = emailWarningLayout
        )
        updateColorStates(
            isValid = true,
            editText = passwordInput,
            warningContainer = passwordWarningLayout
        )
    }


    // Called from onResume, so the email is refilled every time the screen returns to the
    // foreground, replacing typed text whenever a forced email exists. The add-filter extra wins
    // over the stored email; if the result is empty, nothing changes.
    private fun prepareUserEmailField() {
        val emailFromAddFilter = intent.getStringExtra(EXTRA_USER_EMAIL_FROM_ADD_FILTER)
        // Social logins never prefill the email field
        val forcedEmail: CharSequence = if (AuthenticationRepository.isSocialLogin()) {
            ""
        } else {
            emailFromAddFilter ?: AuthenticationRepository.retrieveEmail()
        }

        // Focus moves to the password only when an email was filled in, so the user can type it
        // straight away.
        if (forcedEmail.isNotEmpty()) {
            emailInput.text = SpannableStringBuilder(forcedEmail)
            passwordInput.requestFocus()
        }
    }

    // Both fields are validated and tinted before either result is checked, so a bad email and a
    // bad password are flagged together. Each invalid field requests focus, so the password ends
    // up focused when both fail.
    private fun loginPressed() {
        val emailValid = loginPresenter.isEmailValid(emailInput.text)
        val passwordValid = loginPresenter.isPasswordValid(passwordInput.text)

        updateColorStates(emailValid, emailInput, emailWarningLayout)
        updateColorStates(passwordValid, passwordInput, passwordWarningLayout)

        // Only when both fields are valid is the keyboard hidden and the spinner shown.
        if (emailValid && passwordValid) {
            hideKeyboard(passwordInput)
            emailWarningLayout.visibility = View.GONE
            progressIndicator.setVisible(true)
            loginPresenter.login(
                email = emailInput.text.toString(),
                password = passwordInput.text.toString(),
                isFirstLogin = isFirstLoginOfNewUser(),
                onComplete = ::loginSuccess,
                onError = ::loginError,
                onFinally = ::onFinally
            )
        }
    }

    /**
     * isFirstLoginOfNewUser: is the result of the current account being created in the same screen session
     */
    private fun isFirstLoginOfNewUser(): Boolean {
        return intent.getBooleanExtra(
            EXTRA_NEW_USER,
            false
        ) && emailInput.text.toString() == intent.getStringExtra(EXTRA_USER_EMAIL_FROM_ADD_FILTER)
    }

    private fun loginError(exception: Throwable) {
        // The exception kind only selects the message, which is then passed to the String overload
        // of loginError.
        if (exception.isAccountNotVerifiedException()) {
            loginError(getString(R.string.login_account_not_verified_error_message))
        } else {
            loginError(getString(R.string.login_error_message))
        }
    }


    private fun updateColorStates(
        isValid: Boolean,
        editText: EditText,
        warningContainer: View
    ) {
        // A valid field gets the theme-aware color state list from resources. An invalid field
        // gets one flat red for every state and takes focus.
        if (isValid) {
            warningContainer.setVisible(false)
            editText.setBackgroundTintListCompat(ResourcesCompat.getColorStateList(
                resources,
                R.color.input_field_color,
                this.theme
            ))
        } else {
            warningContainer.setVisible(true)
            editText.setBackgroundTintListCompat(ColorStateList.valueOf(
                ContextCompat.getColor(
                    this,
                    R.color.red_error
                )
            ))
            editText.requestFocus()
        }
    }


    override fun onDestroy() {
        // The presenter is released before the superclass teardown.
        loginPresenter.destroy()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A successful account creation skips the form and goes straight to loginSuccess, always
        // asking for house info. A missing result intent counts as not the first time in the app.
        if (requestCode == REQUEST_CREATE_ACCOUNT && resultCode == Activity.RESULT_OK) {
            // The login that ended the sign-up flow returns whether it was the account's first.
            loginSuccess(
                firstTimeInApp = data?.getBooleanExtra(EXTRA_FIRST_TIME_IN_APP, false) ?: false,
                shouldAskForHouseInfo = true,
                shouldChangePassword = false,
                isSocialLogin = false
            )
        } else if (requestCode == REQUEST_FORGOT_PASSWORD && resultCode == Activity.RESULT_OK) {
            // Expects the returned intent to carry extras. Because onResume runs after this,
            // prepareUserEmailField may replace this email whenever it finds a forced one.
            data?.let {
                val emailForgotPassword = it.extras!!.getString(EMAIL_FORGOT_PASSWORD)
                emailInput.setText(emailForgotPassword)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {

        // A deep-link launch finishes instead of using the default back handling. The check
        // compares the whole data string exactly.
        if (isFromDeepLink()) {
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        prepareUserEmailField()
    }


    private fun isFromDeepLink(): Boolean {
        return DEEP_LINK_URL == intent.dataString
    }

    // Exposes loginLayout as the root view that the superclass asks for.
    override val layout: View
        get() = loginLayout

    private fun forceLogout() {
        // The spinner stays visible until onLogoutCompleted hides it. Each cleanup step reaches
        // the presenter as a function reference.
        progressIndicator.setVisible(true)

        val logoutPresenter = LogoutPresenter(LogoutService(),
            applicationContext.mixPanelManager)

        logoutPresenter.onLogoutRequested(
            removeNotifications = ::removeNotifications,
            clearTokens = ::clearTokens,
            refreshWidget = ::refreshWidget,
            onFinally = ::onLogoutCompleted
        )
    }

    private fun removeNotifications() {
        // If getSystemService returns null, nothing is cancelled; otherwise cancelAll removes
        // every notification this app has posted.
        applicationContext.getSystemService(NOTIFICATION_SERVICE)?.let {
            (it as NotificationManager).cancelAll()
        }
    }

    private fun clearTokens() {
        // Clears both token stores, the one behind TokenRepository and the one in
        // AuthenticationRepository.
        TokenRepository.create(this).clearRepository()
        AuthenticationRepository.clearTokens()
    }

    private fun refreshWidget() {
        // A widget update is requested only when a widget is enabled.
        if (BaseWidgetProvider.isWidgetEnabled(this)) {
            BaseWidgetProvider.requestUpdate(this)
        }
    }

    private fun onLogoutCompleted() {
        // Stops sensor data collection before hiding the spinner.
        SensorDataCollectionFacade().cancelService(this)
        progressIndicator.setVisible(false)
    }

    companion object {
        /**
         * The keys are prefixed with the class name so they cannot collide with extras defined by
         * other screens.
         */
        private const val EXTRA_USER_EMAIL_FROM_ADD_FILTER =
            "LoginActivity.EXTRA_USER_EMAIL_FROM_ADD_FILTER"
        private const val EXTRA_IS_COMING_FROM_SIGN_UP =
            "LoginActivity.EXTRA_IS_COMING_FROM_SIGN_UP"
        private const val EXTRA_IS_COMING_FROM_FORCED_LOGOUT =
            "LoginActivity.EXTRA_IS_COMING_FROM_FORCED_LOGOUT"

        /**
         * Used for existing accounts. The sign-up flag makes create-account simply finish, and
         * because no email is passed, the form is prefilled from the stored email.
         */
        fun loginWithOldAccountIntent(context: Context): Intent {
            return Intent(context, LoginActivity::class.java).apply {
                putExtra(EXTRA_IS_COMING_FROM_SIGN_UP, true)
                putExtra(EXTRA_NEW_USER, false)
            }
        }

        /**
         * Passing the email makes onCreate open VerifyAccountActivity and also prefills the field.
         * With EXTRA_NEW_USER set, the next login counts as the first one if the email is left
         * unchanged.
         */
        fun loginAfterSignUpIntent(context: Context, userEmail: String) =
            Intent(context, LoginActivity::class.java).apply {
                putExtra(EXTRA_USER_EMAIL_FROM_ADD_FILTER, userEmail)
                putExtra(EXTRA_IS_COMING_FROM_SIGN_UP, true)
                putExtra(EXTRA_NEW_USER, true)
            }

        fun intent(context: Context): Intent {
            return Intent(context, LoginActivity::class.java).apply {
                putExtra(EXTRA_IS_COMING_FROM_SIGN_UP, false)
                putExtra(EXTRA_NEW_USER, false)
            }
        }

        /**
         * Builds on the plain intent, so the sign-up and new-user flags stay false.
         */
        fun forcedLogoutIntent(context: Context): Intent {
            return intent(context).apply {
                putExtra(EXTRA_IS_COMING_FROM_FORCED_LOGOUT, true)
            }
        }
    }
}
