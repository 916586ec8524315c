/*
 * A bottom sheet that serves as the sign-on view. Its buttons call the presenter, and the
 * presenter calls back the show methods, which start the Google, Apple or agreement screens for a
 * result under a request code. onActivityResult then routes each result back to the presenter by
 * that code. The region and email dialogs reply through the listener interfaces, which also
 * forward to the presenter. The presenter is built on first use and disposed with the view.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.signon

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.databinding.DialogSignOnOptionsBinding
import com.obmetia.a3m_filtrete_android.feature.authentication.AuthenticationViewFactory
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.dialog.EmailCommunicationDialogFragment
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.dialog.SelectRegionDialogFragment
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.apple.APPLE_CREDENTIALS_DATA_KEY
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.apple.AppleAuthViewFactory
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.apple.REQUEST_APPLE_SIGN_IN
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.social.FacebookResult
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.social.GoogleAuthFacade
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.social.GoogleResult
import com.obmetia.a3m_filtrete_android.feature.main.MainViewFactory
import com.obmetia.a3m_filtrete_android.feature.onboarding.OnboardingActivity
import com.obmetia.a3m_filtrete_android.feature.useragreement.UserAgreementActivity
import com.obmetia.a3m_filtrete_android.shared.extensions.launchActivityClearBackStack
import com.obmetia.a3m_filtrete_android.shared.extensions.showGenericErrorDialog
import com.obmetia.a3m_filtrete_android.shared.utils.FacebookContextHolder
import com.obmetia.a3m_filtrete_android.shared.utils.GoogleContextHolder
import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Both codes must differ from each other and from REQUEST_APPLE_SIGN_IN, because onActivityResult
 * chooses its branch by code and hands any unmatched code to the Facebook login.
 */
private const val REQUEST_GOOGLE_SIGN_IN = 7
private const val USER_AGREEMENT_REQUEST_CODE = 6

/**
 * Shown from onboarding. Its arguments are the onboarding extras, which may carry the last
 * signed-in email for the email screen. Results of the Google, Apple and agreement screens come
 * back to onActivityResult; any other request code is the Facebook login's.
 */
class SignOnOptionsDialog : BottomSheetDialogFragment(), SignOnOptionsContract.View,
    SelectRegionDialogFragment.RegionSelectedListener, EmailCommunicationDialogFragment.OnEmailCommunicationAllowedListener {

    /**
     * Set in onCreateView; the loading methods read it, so calling them before that throws.
     */
    private lateinit var binding: DialogSignOnOptionsBinding

    /**
     * Koin resolves this lazily, with the dialog as the view, a Google holder on the host activity
     * and a Facebook holder on this fragment.
     */
    private val presenter: SignOnOptionsContract.Presenter by inject {
        parametersOf(this, GoogleContextHolder(requireActivity()), FacebookContextHolder(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogSignOnOptionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The sheet starts with the loading overlay hidden, whatever the layout's default is.
        hideLoadingState()
        binding.buttonContinueGoogle.setOnClickListener { presenter.onContinueWithGoogleAction() }
        binding.buttonContinueFacebook.setOnClickListener { presenter.onContinueWithFacebookAction() }
        binding.buttonContinueApple.setOnClickListener { presenter.onContinueWithAppleAction() }
        binding.buttonContinueEmail.setOnClickListener { presenter.onContinueWithEmailAction() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // A cancelled Google or Apple screen leaves the options open; a failed one reports an error.
            REQUEST_GOOGLE_SIGN_IN -> if (resultCode == Activity.RESULT_OK) {
                // Any exception from reading the Google data or from the presenter call becomes
                // onSocialLoginFailed; a result code other than RESULT_OK does nothing.
                runCatching { presenter.onGoogleLoginResult(GoogleResult(data)) }.onFailure { presenter.onSocialLoginFailed() }
            }
            REQUEST_APPLE_SIGN_IN -> when (resultCode) {
                // The credentials are null when data is null or lacks the extra, and the presenter
                // receives that null.
                Activity.RESULT_OK -> presenter.onAppleLoginResult(data?.getParcelableExtra(APPLE_CREDENTIALS_DATA_KEY))
                Activity.RESULT_CANCELED -> Unit
                else -> presenter.onSocialLoginFailed()
            }
            // Every result other than RESULT_OK, a back press included, counts as denial.
            USER_AGREEMENT_REQUEST_CODE ->
                if (resultCode == Activity.RESULT_OK) presenter.onUserAgreementAccepted() else presenter.onUserAgreementDenied()
            else -> presenter.onFacebookLoginResult(FacebookResult(requestCode, resultCode, data))
        }
    }

    override fun onDestroyView() {
        // The presenter is released here, before super tears down the view.
        presenter.dispose()
        super.onDestroyView()
    }

    override fun showGoogleAuthScreen(googleAuthFacade: GoogleAuthFacade) {
        startActivityForResult(googleAuthFacade.createSignInIntent(), REQUEST_GOOGLE_SIGN_IN)
    }

    override fun showAppleAuthScreen() {
        startActivityForResult(AppleAuthViewFactory().intent(requireContext()), REQUEST_APPLE_SIGN_IN)
    }

    override fun showEmailAuthenticationScreen() {
        val factory = AuthenticationViewFactory()
        val lastLoggedEmail = arguments?.getString(OnboardingActivity.LAST_LOGGED_EMAIL_KEY)
        // With a stored email the factory's intent carries it; otherwise the plain intent is used.
        // The sheet then dismisses itself.
        startActivity(lastLoggedEmail?.let { factory.intent(requireContext(), it) } ?: factory.intent(requireContext()))
        dismiss()
    }

    override fun showLoadingState() {
        binding.loadingState.root.isVisible = true
    }

    override fun hideLoadingState() {
        binding.loadingState.root.isVisible = false
    }

    override fun socialAuthProcessCompleted(locationServiceIsEnabled: Boolean) {
        val activity = requireActivity()
        // The location flag goes into the main screen's login intent, which is launched from the
        // host activity rather than from the sheet.
        activity.launchActivityClearBackStack(
            MainViewFactory().loginIntent(activity, locationServiceIsEnabled),
            shouldFinishAllActivity = true
        )
    }

    override fun showUserAgreementScreen(signUpRequestCode: Int) {
        // Launched from the fragment, so the result returns to onActivityResult here under
        // signUpRequestCode.
        startActivityForResult(UserAgreementActivity.intent(requireActivity()), signUpRequestCode)
    }

    override fun showAllowEmailPermissionDialog(region: SupportedLocales.Region) {
        // The dialog itself is the listener, so the user's answer comes back through
        // onEmailCommunicationAllowed or onEmailCommunicationDenied.
        EmailCommunicationDialogFragment.show(this, parentFragmentManager, region)
    }

    override fun showSelectRegionDialog() {
        // The region dialog is given the agreement request code, which is the code
        // showUserAgreementScreen must use for its result to reach the agreement callbacks.
        SelectRegionDialogFragment.show(parentFragmentManager, USER_AGREEMENT_REQUEST_CODE, this)
    }

    override fun showGenericErrorMessage() {
        requireActivity().showGenericErrorDialog(R.string.login_generic_error_description_text)
    }

    override fun onRegionSelected(region: SupportedLocales.Region, signUpRequestCode: Int) {
        presenter.onRegionSelected(region, signUpRequestCode)
    }

    override fun onRegionSelectionCancelled() {
        presenter.onRegionSelectionCancelled()
    }

    override fun onEmailCommunicationAllowed() {
        presenter.socialSignUp(true)
    }

    override fun onEmailCommunicationDenied() {
        presenter.socialSignUp(false)
    }
}
