/*
 * Runs the login screen: it reads the email and password fields, passes them to the presenter, and
 * reacts to the presenter's View callbacks by navigating or showing errors. Views are looked up by
 * id from requireView() on every use rather than kept in fields, so these calls need the view to
 * exist. onCreateView wires the input listeners, onStart pre-fills a saved email and places the
 * keyboard, onResume adjusts the password toggle, and onDestroyView disposes the presenter. The
 * forgot-password screen reports back through onActivityResult. When accessibility is available,
 * errors are announced instead of drawn, and a sign-up button is shown.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.job.RegistrationIntentService
import com.obmetia.a3m_filtrete_android.data.model.network.ErrorResponse
import com.obmetia.a3m_filtrete_android.feature.authentication.AuthenticationFragment
import com.obmetia.a3m_filtrete_android.feature.authentication.AuthenticationTabManager
import com.obmetia.a3m_filtrete_android.feature.authentication.changepassword.ChangePasswordViewFactory
import com.obmetia.a3m_filtrete_android.feature.authentication.forgotpassword.ForgotPasswordActivity
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.dialog.VerificationEmailDialogFragment
import com.obmetia.a3m_filtrete_android.feature.datagathering.SensorDataCollection
import com.obmetia.a3m_filtrete_android.feature.main.MainViewFactory
import com.obmetia.a3m_filtrete_android.feature.myprofile.verifyemail.VerifyEmailViewFactory
import com.obmetia.a3m_filtrete_android.feature.useragreement.UpdateUserLinksJobService
import com.obmetia.a3m_filtrete_android.shared.extensions.adjustPasswordToggleForAccessibility
import com.obmetia.a3m_filtrete_android.shared.extensions.hideKeyboard
import com.obmetia.a3m_filtrete_android.shared.extensions.isAccessibilityAvailable
import com.obmetia.a3m_filtrete_android.shared.extensions.launchActivity
import com.obmetia.a3m_filtrete_android.shared.extensions.launchActivityClearBackStack
import com.obmetia.a3m_filtrete_android.shared.extensions.showGenericErrorDialog
import com.obmetia.a3m_filtrete_android.shared.extensions.showKeyboard
import com.obmetia.a3m_filtrete_android.shared.extensions.showSnackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Implements both verification-dialog listeners so the dialogs shown from showLoginError and
 * showVerificationEmailError can call back into this fragment; resend and inactive-confirm both
 * lead to presenter.verifyEmail.
 */
class LoginFragment : AuthenticationFragment<LoginContract.Presenter>(),
        LoginContract.View,
        VerificationEmailDialogFragment.OnResendEmailActionListener,
        VerificationEmailDialogFragment.OnAccountInactiveActionListener {

    override val accessibilityScreenTitle: String? = null

    /**
     * Kept as a field because showMainScreen builds its intent from it.
     */
    private val mainViewFactory = MainViewFactory()

    /**
     * Koin resolves the presenter lazily on first access, passing this fragment as its parameter
     * so the presenter can call back into the View methods below.
     */
    override val presenter: LoginContract.Presenter by inject { parametersOf(this) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_login_wd, container, false)
        initViewActions(view)
        return view
    }

    /**
     * Initialize views interaction actions.
     */
    private fun initViewActions(view: View) {
        view.findViewById<Button>(R.id.buttonLogin).setOnClickListener {
            handleLoginAction()
        }

        view.findViewById<TextView>(R.id.textViewForgotPassword).setOnClickListener {
            val intent = Intent(activity, ForgotPasswordActivity::class.java)
            // The request code must match the check in onActivityResult, or the returned email is
            // ignored.
            startActivityForResult(intent, FORGOT_PASSWORD_CODE)
        }

        // Registers two callbacks on the email field: one hides any shown invalid-email error, the
        // other re-checks whether login may be enabled.
        view.findViewById<TextInputEditText>(R.id.textInputEditTextEmail).addOnTextChangedListener(
                { hideInvalidEmailError() },
                { enableOrDisableLoginButton() }
        )

        // The password field only needs afterTextChanged to keep the login button state current;
        // the other two callbacks are left empty.
        view.findViewById<TextInputEditText>(R.id.textInputEditTextPassword).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                enableOrDisableLoginButton()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })

        // Pressing the keyboard's Done key on the password field submits exactly like the login
        // button.
        view.findViewById<TextInputEditText>(R.id.textInputEditTextPassword).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                handleLoginAction()
                // Returning true consumes the Done action; any other action returns false so the
                // default editor handling still runs.
                return@setOnEditorActionListener true
            }
            false
        }

        // The sign-up button is made visible and wired only when accessibility is available;
        // otherwise its layout visibility is left untouched.
        if (isAccessibilityAvailable()) {
            view.findViewById<Button>(R.id.buttonSignUp).visibility = View.VISIBLE
            view.findViewById<Button>(R.id.buttonSignUp).setOnClickListener {
                (activity as AuthenticationTabManager).changeTabToSignUp()
            }
        }
    }

    /**
     * Handles button login action by getting email and password from
     * views and sending them to login.
     */
    private fun handleLoginAction() {
        // Hides the keyboard before the request so it does not cover loading or error feedback.
        hideKeyboard()
        // Reads both fields as a Pair and destructures it; an empty field yields an empty string.
        val (email, password) = requireView().findViewById<TextInputEditText>(R.id.textInputEditTextEmail).textString() to
                requireView().findViewById<TextInputEditText>(R.id.textInputEditTextPassword).textString()
        presenter.login(email, password)
    }

    private fun enableOrDisableLoginButton() {
        requireView().findViewById<Button>(R.id.buttonLogin).isEnabled = !requireView().findViewById<TextInputEditText>(R.id.textInputEditTextEmail).text.isNullOrBlank() &&
                !requireView().findViewById<TextInputEditText>(R.id.textInputEditTextPassword).text.isNullOrBlank()
    }

    override fun onStart() {
        super.onStart()
        val savedEmail = authenticationListener.getSavedEmail()
        // Pre-fills only when a saved email exists and the field is still blank, so text the user
        // already typed survives a stop and start; a null field text compares false and falls to
        // the else branch.
        if (savedEmail.isNotEmpty() && requireView().findViewById<TextInputEditText>(R.id.textInputEditTextEmail).text?.isBlank() == true) {
            requireView().findViewById<TextInputEditText>(R.id.textInputEditTextEmail).setText(savedEmail)
            // With the email filled in, focus and the keyboard move straight to the password
            // field.
            requireActivity().showKeyboard(requireView().findViewById(R.id.textInputEditTextPassword))
        } else {
            requireActivity().showKeyboard(requireView().findViewById(R.id.textInputEditTextEmail))
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first.
        adjustPasswordToggleForAccessibility(requireView().findViewById<TextInputLayout>(R.id.textInputLayoutPassword))
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful forgot-password result is handled; a cancelled result or a missing
        // extras bundle changes nothing.
        if (requestCode == FORGOT_PASSWORD_CODE && resultCode == Activity.RESULT_OK) {
            data?.extras?.let {
                val email = it.getString(EMAIL_FORGOT_PASSWORD_EXTRA)
                // An inactive-account flag sends the user to sign-up with that email; otherwise
                // the email is written into the login field.
                if (it.getBoolean(EXTRAS_HAS_EMAIL_INACTIVE))
                    redirectToSignUp(email)
                else
                    requireView().findViewById<TextInputEditText>(R.id.textInputEditTextEmail).setText(email)
            }
        }
    }

    private fun redirectToSignUp(email: String?) {
        // A null email is registered as an empty string before redirecting.
        authenticationListener.registerSignUpEmail(email ?: "")
        authenticationListener.redirectToSignUp()
    }

    override fun onDestroyView() {
        // Disposes the presenter before the view is torn down, since it was created with this
        // fragment as its view.
        presenter.dispose()
        super.onDestroyView()
    }

    /**
     * Called when fragment must show invalid email message.
     */
    override fun showInvalidEmailError() {
        if (isAccessibilityAvailable()) {
            // With accessibility on, the error is spoken from the email field instead of showing
            // the error block.
            requireView().findViewById<TextInputEditText>(R.id.textInputEditTextEmail).announceForAccessibility(getString(R.string.login_invalid_email_error_text))
        } else {
            requireView().findViewById<View>(R.id.textInputLayoutEmailError).visibility = View.VISIBLE
            // The message text is set only while it is blank, so any text already in the error
            // block is kept.
            if (requireView().findViewById<View>(R.id.textInputLayoutEmailError).findViewById<TextView>(R.id.textViewErrorMessage).text.isNullOrBlank())
                requireView().findViewById<View>(R.id.textInputLayoutEmailError).findViewById<TextView>(R.id.textViewErrorMessage).text = getString(R.string.login_invalid_email_error_text)
        }
    }

    /**
     * Called when fragment must hide invalid email message.
     */
    override fun hideInvalidEmailError() {
        // GONE also removes the error block's space from the layout.
        requireView().findViewById<View>(R.id.textInputLayoutEmailError).visibility = View.GONE
    }

    /**
     * Returns the field's text as a String, or an empty string when it has no characters.
     */
    private fun EditText.textString(): String {
        return if (this.text.isNotEmpty()) {
            this.text.toString()
        } else {
            ""
        }
    }

    /**
     * Called when fragment must start data collection job.
     */
    override fun startDataCollection() {
        SensorDataCollection.startPeriodicService(requireActivity())
    }

    override fun startAccountServices() {
        // Both jobs are enqueued with the application context rather than the activity.
        RegistrationIntentService.enqueuePushNotificationWork(requireActivity().applicationContext)
        UpdateUserLinksJobService.enqueueUpdateLinks(requireActivity().applicationContext)
    }

    /**
     * Shows change password screen with the temporary password.
     */
    override fun showChangePasswordScreen() {
        // The password currently typed is forwarded as the temporary password; the change-password
        // screen is not cancellable and this activity finishes when it launches.
        val intent = ChangePasswordViewFactory().intent(requireActivity(), isCancellable = false,
                password = requireView().findViewById<TextInputEditText>(R.id.textInputEditTextPassword).textString())
        requireActivity().launchActivity(intent, shouldFinish = true)
    }

    /**
     * Shows main screen, clearing the back stack.
     */
    override fun showMainScreen(locationFlag: Boolean) {
        // locationFlag is passed into the main intent, and every activity in the stack is finished
        // so back cannot return to login.
        requireActivity().launchActivityClearBackStack(
                mainViewFactory.loginIntent(requireActivity(), locationFlag),
                shouldFinishAllActivity = true
        )
    }

    /**
     * Called when fragment must show login error related to [errorCode].
     */
    override fun showLoginError(errorCode: Int) {
        // Known account reasons get specific handling; any other code, including unexpected ones,
        // falls to the generic error dialog.
        when (errorCode) {
            ErrorResponse.AccountReason.INVALID_EMAIL_OR_PASSWORD.code -> {
                loginError(getString(R.string.login_error_message))
            }
            ErrorResponse.AccountReason.SOCIAL_ACCOUNT.code -> {
                VerificationEmailDialogFragment.showSocialAccount(requireActivity().supportFragmentManager, this)
            }
            ErrorResponse.AccountReason.ACCOUNT_NOT_ACTIVATED.code -> {
                VerificationEmailDialogFragment.showAccountInactivated(requireActivity().supportFragmentManager, this)
            }
            else -> {
                requireActivity().showGenericErrorDialog(R.string.login_generic_error_description_text)
            }
        }
    }

    /**
     * Called when verify email dialog asks to resend verification email.
     */
    override fun onResendEmailAction() {
        // Uses the fields' current text, so edits made after the failed login are what get sent.
        presenter.verifyEmail(requireView().findViewById<TextInputEditText>(R.id.textInputEditTextEmail).textString(),
                requireView().findViewById<TextInputEditText>(R.id.textInputEditTextPassword).textString())
    }

    /**
     * Called when user confirms the account inactive dialog.
     */
    override fun onAccountInactiveConfirmAction() {
        presenter.verifyEmail(requireView().findViewById<TextInputEditText>(R.id.textInputEditTextEmail).textString(),
                requireView().findViewById<TextInputEditText>(R.id.textInputEditTextPassword).textString())
    }

    private fun loginError(errorMessage: String) {
        if (isAccessibilityAvailable()) {
            // Accessibility users hear the message; others see it as a red snackbar on the root
            // scroll view.
            requireView().findViewById<TextInputEditText>(R.id.textInputEditTextEmail).announceForAccessibility(errorMessage)
        } else {
            requireView().findViewById<ScrollView>(R.id.layoutRoot).showSnackbar(errorMessage,
                    color = ResourcesCompat.getColor(resources, R.color.red_error, null))
        }
    }

    /**
     * Shows error related to resend verification email failure.
     */
    override fun showVerificationEmailError() {
        VerificationEmailDialogFragment.showError(requireActivity().supportFragmentManager, this)
    }

    /**
     * Shows verify email screen with email and password.
     */
    override fun showVerifyEmailScreen(email: String, password: String) {
        val intent = VerifyEmailViewFactory().intent(requireActivity(), email, password, true)
        requireActivity().launchActivity(intent)
    }

    /**
     * Initialize or terminates loading state.
     */
    override fun showLoadingState(show: Boolean) {
        // Delegates to the loading listener so the host controls how loading is displayed.
        if (show) {
            loadingListener.startLoadingState()
        } else {
            loadingListener.endLoadingState()
        }
    }

    private fun hideKeyboard() {
        // Uses the root layout view as the target for hiding the keyboard.
        requireActivity().hideKeyboard(requireView().findViewById(R.id.layoutRoot))
    }

    /**
     * Checked again on each call, so a change in accessibility state is picked up at the next use.
     */
    private fun isAccessibilityAvailable() = requireActivity().isAccessibilityAvailable()

    companion object {
        // Request code for the forgot-password screen; it only needs to match the check in
        // onActivityResult.
        const val FORGOT_PASSWORD_CODE = 10
        // Extra keys read from the forgot-password result: the email to use, and whether that
        // account is inactive.
        const val EMAIL_FORGOT_PASSWORD_EXTRA = "EMAIL_FORGOT_PASSWORD"
        const val EXTRAS_HAS_EMAIL_INACTIVE = "EXTRA_HAS_EMAIL_INACTIVE"
    }
}
