/*
 * Runs the sign-up screen: the user enters an email, a password and its confirmation, and the
 * submit button is enabled only while all three are non-blank. Submitting, whether by button or
 * keyboard Done, hides the keyboard, saves the email on the authentication listener and passes the
 * three values to the injected presenter. The presenter answers through the View methods below to
 * show validation errors, loading state, a region dialog, the user agreement, an email consent
 * dialog or the verify-email screen. Results from those dialogs and activities come back as
 * listener callbacks or in onActivityResult and are passed back to the presenter. Field values are
 * read live from the inputs whenever they are needed.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.signup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.authentication.AuthenticationFragment
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.dialog.EmailCommunicationDialogFragment
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.dialog.SelectRegionDialogFragment
import com.obmetia.a3m_filtrete_android.feature.myprofile.verifyemail.VerifyEmailViewFactory
import com.obmetia.a3m_filtrete_android.feature.useragreement.UserAgreementActivity
import com.obmetia.a3m_filtrete_android.shared.extensions.adjustPasswordToggleForAccessibility
import com.obmetia.a3m_filtrete_android.shared.extensions.hideKeyboard
import com.obmetia.a3m_filtrete_android.shared.extensions.isAccessibilityAvailable
import com.obmetia.a3m_filtrete_android.shared.extensions.launchActivityForResult
import com.obmetia.a3m_filtrete_android.shared.extensions.showGenericErrorDialog
import com.obmetia.a3m_filtrete_android.shared.extensions.showSnackbar
import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales
import kotlinx.android.synthetic.main.fragment_signup.*
import kotlinx.android.synthetic.main.fragment_signup.view.*
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class SignUpFragment : AuthenticationFragment<SignUpContract.Presenter>(), SignUpContract.View,
    SelectRegionDialogFragment.RegionSelectedListener, EmailCommunicationDialogFragment.OnEmailCommunicationAllowedListener {
    companion object {
        /**
         * Request codes for activity results; the user agreement code is also passed to the region
         * dialog, whose callback ignores it.
         */
        private const val USER_AGREEMENT_REQUEST_CODE = 6
        private const val VERIFY_EMAIL_REQUEST_CODE = 8
        /**
         * Public and passed as the snackbar duration when the email already exists.
         */
        const val SIGN_UP_EMAIL_ALREADY_EXISTS_ERROR_SNACK_BAR_DURATION = 6_000
    }

    /**
     * Koin resolves the presenter lazily on first access, with this fragment passed in as its
     * view.
     */
    override val presenter: SignUpContract.Presenter by inject { parametersOf(this) }

    /**
     * These getters read the text fields at each call, so a dialog callback that arrives later
     * gets whatever is typed at that moment.
     */
    private val email: String get() = textInputEditTextEmail.text.toString()
    private val password: String get() = textInputEditTextPassword.text.toString()
    private val passwordConfirmation: String get() = textInputEditTextConfirmPassword.text.toString()

    override val accessibilityScreenTitle: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_signup, container, false)
        // Listeners go on the freshly inflated view, because the fragment's synthetic accessors
        // need getView(), which is null until onCreateView returns.
        initViewActions(view)
        return view
    }

    private fun initViewActions(view: View) {
        view.buttonLogin.setOnClickListener {
            startSingUp()
        }

        // Gaining focus validates the password at once, so warnings show before typing; losing
        // focus clears them.
        view.textInputEditTextPassword.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                presenter.validatePassword(password)
            } else {
                clearPasswordWarnings()
            }
        }

        view.textInputEditTextEmail.addOnTextChangedListener(
            onTextChanged = { hideInvalidEmailError() },
            afterTextChanged = { enableOrDisableLoginButton() }
        )

        // Every edit to the password re-validates it and hides any mismatch error, then rechecks
        // whether submitting is allowed.
        view.textInputEditTextPassword.addOnTextChangedListener(
            onTextChanged = { hidePasswordNotMatchingError() },
            afterTextChanged = {
                presenter.validatePassword(password)
                enableOrDisableLoginButton()
            }
        )

        view.textInputEditTextConfirmPassword.addOnTextChangedListener(
            onTextChanged = { hidePasswordNotMatchingError() },
            afterTextChanged = { enableOrDisableLoginButton() }
        )

        // Done submits only when all fields are filled, but it is consumed either way; any other
        // IME action returns false so the default handling applies.
        view.textInputEditTextConfirmPassword.setOnEditorActionListener { _, actionId, _ ->
            return@setOnEditorActionListener if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (areAllFieldsNotBlank()) {
                    startSingUp()
                }
                true
            } else {
                false
            }
        }
    }

    /**
     * The email is saved on the listener before the presenter runs, so onStart can refill it if
     * the screen is shown again.
     */
    private fun startSingUp() {
        hideKeyboard()
        authenticationListener.registerSignUpEmail(email)
        presenter.onLoginAction(email, password, passwordConfirmation)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The two checks are independent; cancelled results and unknown codes only reach super.
        if (requestCode == USER_AGREEMENT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            presenter.onUserAgreementsAccepted()
        }

        if (requestCode == VERIFY_EMAIL_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            presenter.onEmailVerified()
            // Once the email is verified, the user is sent to the login screen.
            authenticationListener.redirectToLogin()
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onStart() {
        super.onStart()

        // Refills a saved email and puts the cursor after it, e.g. a 12-character email gives
        // selection 12.
        if (authenticationListener.hasSignUpEmail()) {
            val email = authenticationListener.getSavedEmail()
            textInputEditTextEmail.setText(email)
            textInputEditTextEmail.setSelection(email.length)
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume so the password toggles are adjusted again after returning from
        // another screen.
        adjustPasswordToggleForAccessibility(
            textInputLayoutPassword,
            textInputLayoutConfirmPassword
        )
    }

    override fun onDestroyView() {
        // The presenter is disposed before super tears the view down.
        presenter.dispose()
        super.onDestroyView()
    }

    private fun enableOrDisableLoginButton() {
        buttonLogin.isEnabled = areAllFieldsNotBlank()
    }

    /**
     * isNullOrBlank counts whitespace-only text as empty, so "   " keeps the button disabled.
     */
    private fun areAllFieldsNotBlank() = listOf(
        textInputEditTextEmail,
        textInputEditTextPassword,
        textInputEditTextConfirmPassword
    ).all { it.text.isNullOrBlank().not() }

    override fun notifyStartLoadingState() {
        loadingListener.startLoadingState()
    }

    override fun notifyEndLoadingState() {
        loadingListener.endLoadingState()
    }

    private fun hideKeyboard() {
        val activity = requireActivity() as AppCompatActivity
        activity.hideKeyboard(layoutRoot)
    }

    override fun showPasswordWarning(
        isNumberMissing: Boolean,
        isUpperCaseMissing: Boolean,
        isLowerCaseMissing: Boolean,
        isMinLengthUnreached: Boolean
    ) {
        // Moves focus to the password layout while the warning is shown.
        textInputLayoutPassword.requestFocus()

        // Each flag passes through unchanged, so the warnings layout decides which rules to list.
        layoutPasswordWarnings.showPasswordWarning(
            isNumberMissing,
            isUpperCaseMissing,
            isLowerCaseMissing,
            isMinLengthUnreached
        )
    }

    override fun clearPasswordWarnings() {
        layoutPasswordWarnings.clearPasswordWarnings()
    }

    override fun showVerifyEmailScreen() {
        val factory = VerifyEmailViewFactory()
        val activity = requireActivity() as AppCompatActivity
        // The entered email and password go into the verify-email intent along with a true flag;
        // its result comes back under VERIFY_EMAIL_REQUEST_CODE.
        val intent = factory.intent(activity, email, password, true)
        launchActivityForResult(intent, VERIFY_EMAIL_REQUEST_CODE, withSlideTransition = true)
        authenticationListener.registerSignUpEmail(email)
    }

    override fun showInvalidEmailError() {
        // With accessibility on, the error is announced and focus returns to the email field
        // instead of showing the visual error; the early return skips the layout.
        if (isAccessibilityAvailable()) {
            textInputEditTextEmail.announceForAccessibility(
                getString(R.string.sign_up_invalid_email_error_text)
            )
            textInputEditTextEmail.requestFocus()
            return
        }
        val errorLayout = textInputLayoutEmailError
        errorLayout.isVisible = true

        // The message text is set only while it is blank, so text already in the error view is
        // kept.
        if (errorLayout.findViewById<TextView>(R.id.textViewErrorMessage).text.isNullOrBlank()) {
            textInputLayoutEmailError.findViewById<TextView>(R.id.textViewErrorMessage).text =
                getString(R.string.sign_up_invalid_email_error_text)
        }
    }

    override fun hideInvalidEmailError() {
        val errorLayout = textInputLayoutEmailError
        errorLayout.isVisible = false
    }

    override fun showPasswordNotMatchingError() {
        if (isAccessibilityAvailable()) {
            // The mismatch message is announced from the email field, and focus is not moved.
            textInputEditTextEmail.announceForAccessibility(
                getString(R.string.sign_up_invalid_password_confirmation_error_text)
            )
            return
        }
        // The same show-and-fill-if-blank pattern as the email error, applied to the confirmation
        // error view.
        val errorLayout = textInputLayoutConfirmPasswordError
        errorLayout.isVisible = true

        if (errorLayout.findViewById<TextView>(R.id.textViewErrorMessage).text.isNullOrBlank()) {
            textInputLayoutConfirmPasswordError.findViewById<TextView>(R.id.textViewErrorMessage).text =
                getString(R.string.sign_up_invalid_password_confirmation_error_text)
        }
    }

    override fun hidePasswordNotMatchingError() {
        val errorLayout = textInputLayoutConfirmPasswordError
        errorLayout.isVisible = false
    }

    override fun showSelectRegionDialog() {
        val activity = requireActivity() as AppCompatActivity
        val fragmentManager = activity.supportFragmentManager
        // The dialog receives the user agreement request code, which comes back as
        // signUpRequestCode in onRegionSelected.
        SelectRegionDialogFragment.show(fragmentManager, USER_AGREEMENT_REQUEST_CODE, this)
    }

    override fun showUserAgreementScreen() {
        val activity = requireActivity() as AppCompatActivity
        val intent = UserAgreementActivity.intent(activity)
        launchActivityForResult(intent, USER_AGREEMENT_REQUEST_CODE, withSlideTransition = true)
    }

    override fun showAllowFiltreteEmailsDialog(region: SupportedLocales.Region) {
        val activity = requireActivity() as AppCompatActivity
        val fragmentManager = activity.supportFragmentManager
        // This fragment is registered as the dialog's listener, so the choice comes back through
        // onEmailCommunicationAllowed or onEmailCommunicationDenied.
        EmailCommunicationDialogFragment.show(this, fragmentManager, region)
    }

    override fun showSignUpEmailAlreadyExistsErrorMessage() {
        // Shows the message in a red snackbar anchored on the root layout for the custom duration.
        layoutRoot.showSnackbar(
            messageText = getString(R.string.sign_up_email_already_exists_error_text),
            color = ResourcesCompat.getColor(resources, R.color.red_error, null),
            duration = SIGN_UP_EMAIL_ALREADY_EXISTS_ERROR_SNACK_BAR_DURATION
        )
    }

    override fun showSignUpErrorMessage() {
        val activity = requireActivity() as AppCompatActivity
        activity.showGenericErrorDialog(R.string.login_generic_error_description_text)
    }

    /**
     * Empties all three fields; the text watchers then disable the submit button again.
     */
    override fun clearForm() {
        listOf(
            textInputEditTextEmail,
            textInputEditTextPassword,
            textInputEditTextConfirmPassword
        ).forEach { it.text?.clear() }
    }

    /**
     * Only the region is forwarded; the request code is ignored.
     */
    override fun onRegionSelected(region: SupportedLocales.Region, signUpRequestCode: Int) {
        presenter.onRegionSelectedAction(region)
    }

    /**
     * Cancelling the region choice does nothing, so the form stays as entered.
     */
    override fun onRegionSelectionCancelled() { }

    override fun onEmailCommunicationAllowed() {
        // The two boolean flags always carry the same value, true here and false on denial, along
        // with the current email and password.
        presenter.performSignUp(email, password, true, true)
    }

    override fun onEmailCommunicationDenied() {
        presenter.performSignUp(email, password, false, false)
    }

    private fun isAccessibilityAvailable(): Boolean {
        // The cast throws ClassCastException if the host activity is not an AppCompatActivity, as
        // do the same casts elsewhere in this class.
        val activity = requireActivity() as AppCompatActivity
        return activity.isAccessibilityAvailable()
    }
}
