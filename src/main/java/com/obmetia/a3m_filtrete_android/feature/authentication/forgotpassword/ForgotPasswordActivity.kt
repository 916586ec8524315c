/*
 * Screen where the user enters an email to ask for a password reset. Every user action is passed
 * to the presenter, which answers through the View callbacks below. Tapping Send or pressing the
 * keyboard's Go key hides the keyboard, shows progress, clears the old error and sends the trimmed
 * email. The request can close the screen with the email as its result, show an inline error, a
 * dialog chosen by the server's reason code, or a snackbar. The dialog's resend and confirm
 * actions come back through the two listener interfaces.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.forgotpassword

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.inputmethod.EditorInfo
import androidx.core.content.res.ResourcesCompat
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.model.network.ErrorResponse
import com.obmetia.a3m_filtrete_android.feature.authentication.AuthenticationActivity
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.dialog.VerificationEmailDialogFragment
import com.obmetia.a3m_filtrete_android.shared.base.BaseActivity
import com.obmetia.a3m_filtrete_android.shared.extensions.getColorCompat
import com.obmetia.a3m_filtrete_android.shared.extensions.hideKeyboard
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible
import com.obmetia.a3m_filtrete_android.shared.extensions.showSnackbar
import kotlinx.android.synthetic.main.activity_forgot_password.*
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class ForgotPasswordActivity : BaseActivity<ForgotPasswordContract.Presenter>(), ForgotPasswordContract.View,
        VerificationEmailDialogFragment.OnResendEmailActionListener,
        VerificationEmailDialogFragment.OnAccountInactiveActionListener {

    /**
     * Koin builds the presenter with this activity as its parameter, so the presenter holds this
     * instance as its View.
     */
    override val presenter: ForgotPasswordContract.Presenter by inject {
        parametersOf(this)
    }

    /**
     * Read fresh on every access, so the request, the resend and the result intent all use the
     * field's text at the moment of the call, with spaces trimmed.
     */
    private val email: String
        get() = textInputEditTextEmail.text.toString().trim()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_forgot_password)

        initView()
    }

    private fun initView() {
        initActionBar()
        initViewActions()

        // The indicator starts hidden and is shown only once a request is sent.
        shouldShowProgressIndicator(false)
    }

    private fun initViewActions() {
        buttonSend.setOnClickListener { sendRequestForNewPassword() }
        textInputEditTextEmail.requestFocus()
        // Only the Go action sends the request and returns true to consume the event; any other
        // action returns false, so the system handles it as usual.
        textInputEditTextEmail.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_GO -> {
                    sendRequestForNewPassword()
                    true
                }

                else -> false
            }
        }
    }

    private fun initActionBar() {
        toolbar.setTitleTextColor(getColorCompat(R.color.default_white))
        title = getString(R.string.forgot_password_title)
        setSupportActionBar(toolbar)

        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            setHomeAsUpIndicator(R.drawable.icon_arrow_back)
        }
    }

    private fun sendRequestForNewPassword() {
        hideKeyboard(forgotPasswordContainer)

        // Progress is shown before the request; the presenter hides it on an invalid email or when
        // the request finishes.
        shouldShowProgressIndicator(true)

        shouldShowEmailErrorMessage(false)

        presenter.requestNewPassword(email)
    }

    override fun shouldShowProgressIndicator(show: Boolean) {
        progressIndicator.setVisible(show)
    }

    override fun shouldShowEmailErrorMessage(show: Boolean) {
        textInputLayoutEmailError.setVisible(show)

        // The message text is set on every call, whether the error is being shown or hidden.
        textViewErrorMessage.text = getString(R.string.forgot_password_email_error_message)
    }

    /**
     * Maps the server's reason code to a reaction: an invalid email or password shows the inline
     * error, a social account or an inactive account opens its own dialog, and any unknown code
     * falls back to the generic error dialog.
     */
    override fun displayErrorWithReasonCode(errorCode: Int) { when (errorCode) {
        ErrorResponse.AccountReason.INVALID_EMAIL_OR_PASSWORD.code -> shouldShowEmailErrorMessage(true)

        ErrorResponse.AccountReason.SOCIAL_ACCOUNT.code -> VerificationEmailDialogFragment.showSocialAccount(supportFragmentManager)

        ErrorResponse.AccountReason.ACCOUNT_NOT_ACTIVATED.code -> VerificationEmailDialogFragment.showAccountInactivated(supportFragmentManager, forgotPassword = true)

        else -> VerificationEmailDialogFragment.showError(supportFragmentManager)
    } }

    override fun showServerConnectionErrorWithSnackbar() {
        hideKeyboard(forgotPasswordContainer)

        forgotPasswordContainer.showSnackbar(
                getString(R.string.no_server_connection_error_message),
                color = ResourcesCompat.getColor(resources, R.color.red_error, theme)
        )
    }

    override fun closeScreenOnSuccessfulPasswordRequest() {
        closeScreen()
    }

    /**
     * Called from the dialog; progress is hidden again by the presenter when the resend finishes.
     */
    override fun onResendEmailAction() {
        shouldShowProgressIndicator(true)
        presenter.resendVerificationEmail(email)
    }

    /**
     * Closes with the inactive flag set, so the caller knows the account still needs activation.
     */
    override fun onAccountInactiveConfirmAction() {
        closeScreen(hasInactiveAccount = true)
    }

    override fun showSuccessVerificationEmailDialogFragment() {
        VerificationEmailDialogFragment.showSuccess(supportFragmentManager)
    }

    override fun showErrorVerificationEmailDialogFragment() {
        VerificationEmailDialogFragment.showError(supportFragmentManager)
    }

    /**
     * Going up finishes without setResult, so the caller gets RESULT_CANCELED and no email.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            finish()
            true
        }

        else -> super.onOptionsItemSelected(item)
    }

    override fun onRestart() {
        super.onRestart()

        // If a request is still running when the user comes back, the keyboard is hidden again so
        // it does not cover the progress.
        if (progressIndicator.isShown) {
            hideKeyboard(textInputEditTextEmail)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.dispose()
    }

    /**
     * Shared by the success and inactive-account paths: returns RESULT_OK with the current email
     * and the inactive flag, defaulting to false.
     */
    private fun closeScreen(hasInactiveAccount: Boolean = false) {
        Intent(this, AuthenticationActivity::class.java).apply {
            val bundle = Bundle().also {
                it.putString("EMAIL_FORGOT_PASSWORD", email)
                it.putBoolean("EXTRA_HAS_EMAIL_INACTIVE", hasInactiveAccount)
            }

            putExtras(bundle)
        }.also {
            setResult(Activity.RESULT_OK, it)
            finish()
        }
    }
}
