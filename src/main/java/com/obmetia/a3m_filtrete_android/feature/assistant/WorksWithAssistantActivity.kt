/*
 * Hosts the screen for linking an account to Alexa, Google or IFTTT. It reads the assistant type,
 * an optional auth code and an error flag from its intent, hands them to the presenter, and
 * renders whichever variant the presenter picks. The presenter then drives the screen through the
 * View methods: opening a custom tab, starting the uploading screen for a result, or showing
 * dialogs. Dialog and deep-link callbacks are forwarded back to the presenter, and the link check
 * and dispose follow the resume/pause cycle.
 */
package com.obmetia.a3m_filtrete_android.feature.assistant

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.databinding.ActivityWorksWithAssistantBinding
import com.obmetia.a3m_filtrete_android.feature.myprofile.works.AppLinkingHandler
import com.obmetia.a3m_filtrete_android.shared.CustomTabsInitializer
import com.obmetia.a3m_filtrete_android.shared.base.BaseActivity
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_ASSISTANT_TYPE
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_AUTH_CODE
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_LINKING_ERROR
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_LINKING_SHOW_ERROR
import com.obmetia.a3m_filtrete_android.shared.constants.REQUEST_UPLOADING_ASSISTANT
import com.obmetia.a3m_filtrete_android.shared.extensions.gone
import com.obmetia.a3m_filtrete_android.shared.extensions.requestAccessibilityFocusOn
import com.obmetia.a3m_filtrete_android.shared.extensions.visible
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogSystemError
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogUnableToConnectAmazon
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogWorksWithGoogleAccountConnected
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class WorksWithAssistantActivity : BaseActivity<WorksWithAssistantContract.Presenter>(),
    WorksWithAssistantContract.View,
    DialogSystemError.Listener,
    DialogWorksWithGoogleAccountConnected.Listener,
    DialogUnableToConnectAmazon.Listener,
    AppLinkingHandler.ResultCallback {

    /**
     * Koin builds the presenter with this activity as its view, so presenter calls land on the
     * View methods below.
     */
    override val presenter: WorksWithAssistantContract.Presenter by inject {
        parametersOf(this)
    }
    private val customTabsInitializer: CustomTabsInitializer by inject { parametersOf(applicationContext) }
    /**
     * Stays null until the presenter calls initializeCustomTab, and is released when replaced or
     * on destroy.
     */
    private var customTabsLauncher: CustomTabsInitializer.CustomTabsLauncher? = null
    private lateinit var binding: ActivityWorksWithAssistantBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWorksWithAssistantBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // EXTRA_ASSISTANT_TYPE must be present, because a missing extra gives null and the cast to
        // non-null AssistantType throws. A missing error flag reads as false.
        val type = intent.extras?.getSerializable(EXTRA_ASSISTANT_TYPE) as AssistantType
        val authCode = intent.extras?.getString(EXTRA_AUTH_CODE)
        val error = intent.extras?.getBoolean(EXTRA_LINKING_ERROR) ?: false

        presenter.initialize(type, authCode, error)

        setupButtons()

        // Moves screen-reader focus to the title, whose text the populate methods set per
        // assistant.
        requestAccessibilityFocusOn(binding.textViewWorksWithAssistantTitle)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so the check repeats after coming back from the
        // custom tab or the uploading screen.
        presenter.checkAssistantLink()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with onResume, so each foreground period ends with dispose from
        // DisposableContract.
        presenter.dispose()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Null when the presenter never called initializeCustomTab.
        customTabsLauncher?.release()
    }

    override fun finish() {
        super.finish()
        // Applied after super.finish so that closing slides this screen down over a held previous
        // screen.
        overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results from the uploading screen started in showUploadingScreen are handled, and
        // others are ignored.
        if (requestCode == REQUEST_UPLOADING_ASSISTANT) {
            if (resultCode == Activity.RESULT_OK) { // Notify user if the account was successfully connected
                presenter.onActivityResultReceived(false)
            } else {
                // A non-OK result reports an error only when the returned intent carries the flag.
                // For example, a cancel with no data gives showError false, and then the presenter
                // is not called at all.
                val showError = data?.getBooleanExtra(EXTRA_LINKING_SHOW_ERROR, false) ?: false
                if (showError) { // Notify user if an error occurred when trying to connect the account
                    presenter.onActivityResultReceived(showError)
                }
            }
        }
    }

    override fun showLoading() {
        findViewById<View>(R.id.layoutLoading).visible()
    }

    override fun hideLoading() {
        findViewById<View>(R.id.layoutLoading).gone()
    }

    override fun populateWithAmazon() {
        binding.imageViewWorksWithAssistant.setImageResource(R.drawable.ic_alexa_badge)
        binding.textViewWorksWithAssistantTitle.text = getString(R.string.works_with_alexa_title)
        binding.textViewWorksWithAssistantDescription.text =
            getString(R.string.works_with_alexa_description)
        binding.textViewWorksWithAssistantDescriptionUnlink.text = getString(R.string.works_with_alexa_description_unlink)
        binding.textViewWorksWithAssistantDescriptionDetail.text = getString(R.string.works_with_alexa_description_detail)
        binding.buttonWorksWithAssistant.text = getString(R.string.works_with_alexa_button_text)
    }

    override fun populateWithGoogle() {
        binding.imageViewWorksWithAssistant.setImageResource(R.drawable.ic_works_with_google_logo)
        binding.textViewWorksWithAssistantTitle.text = getString(R.string.works_with_google_title)
        binding.textViewWorksWithAssistantDescription.text =
            getString(R.string.works_with_google_description)
        binding.textViewWorksWithAssistantDescriptionUnlink.text = getString(R.string.works_with_google_description_unlink)
        binding.textViewWorksWithAssistantDescriptionDetail.text = getString(R.string.works_with_google_description_detail)
        binding.buttonWorksWithAssistant.text = getString(R.string.works_with_google_button_text)
    }

    override fun populateWithIfttt() {
        binding.imageViewWorksWithAssistant.setImageResource(R.drawable.ic_ifttt_logo)
        binding.textViewWorksWithAssistantTitle.text = getString(R.string.works_with_ifttt_title)
        binding.textViewWorksWithAssistantDescription.text =
            getString(R.string.works_with_ifttt_description)
        binding.buttonWorksWithAssistant.text = getString(R.string.works_with_ifttt_button_text)
        // IFTTT has no unlink or detail text, so those views are hidden instead of filled.
        binding.textViewWorksWithAssistantDescriptionUnlink.gone()
        binding.textViewWorksWithAssistantDescriptionDetail.gone()
    }

    override fun initializeCustomTab(uri: Uri) {
        // The launcher it replaces lets go of its binding.
        customTabsLauncher?.release()
        customTabsLauncher = customTabsInitializer.initialize(uri)
    }

    override fun launchCustomTab(uri: Uri, tryLaunchUsingApp: Boolean) {
        // Comparing with false splits three cases. True means the tab launched, false means the
        // launcher failed and the system error is shown, and null means no launcher was
        // initialized and nothing happens.
        if (customTabsLauncher?.launch(uri, tryLaunchUsingApp) == false) {
            showSystemError()
        }
    }

    override fun showUploadingScreen(authCode: String?, assistantType: AssistantType) {
        val intent = AssistantActivity.intent(this, authCode, assistantType)
        // The outcome comes back in onActivityResult under REQUEST_UPLOADING_ASSISTANT.
        startActivityForResult(intent, REQUEST_UPLOADING_ASSISTANT)
    }

    override fun showSystemError() {
        // Through the listener methods below, the positive action retries the connection and the
        // negative one closes the screen.
        DialogSystemError(DialogSystemError.NegativeOption.CANCEL)
            .show(supportFragmentManager, javaClass.name)
    }

    override fun showAccountConnectedDialog() {
        DialogWorksWithGoogleAccountConnected().show(supportFragmentManager, javaClass.name)
    }

    override fun onSystemErrorDialogNegativeAction() {
        close()
    }

    override fun onSystemErrorDialogPositiveAction() {
        presenter.onConnectToAssistantAction()
    }

    /**
     * Forwards the code from the AppLinkingHandler callback. The presenter accepts a nullable
     * code, but this path passes a non-null one.
     */
    override fun onSuccessAmazonDeepLink(authCode: String) {
        presenter.onSuccessAmazonDeepLink(authCode)
    }

    override fun onErrorAmazonDeepLink() {
        presenter.onErrorAmazonDeepLink()
    }

    override fun close() {
        finish()
    }

    override fun onAccountConnectedDialogOkAction() {
        finish()
    }

    override fun onUnableToConnectToAmazonTryAgainAction() {
        presenter.onConnectToAssistantAction()
    }

    /**
     * Cancelling the Amazon error dialog leaves the screen as it is.
     */
    override fun onUnableToConnectToAmazonCancelAction() {
    }

    override fun showAmazonLinkError() {
        DialogUnableToConnectAmazon().show(supportFragmentManager, javaClass.name)
    }

    private fun setupButtons() {
        // These buttons reuse the same paths as the dialogs: close and onConnectToAssistantAction.
        binding.closeLayout.buttonClose.setOnClickListener {
            close()
        }

        binding.buttonWorksWithAssistant.setOnClickListener {
            presenter.onConnectToAssistantAction()
        }
    }
}
