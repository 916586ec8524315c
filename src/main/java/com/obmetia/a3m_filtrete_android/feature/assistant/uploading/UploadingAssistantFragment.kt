/*
 * Shows the loading screen while an assistant account is linked. It reads the assistant type and
 * auth code from the hosting activity's intent and hands them to an injected presenter. The
 * presenter answers by calling one of three view methods: success navigates onward, the error
 * screen closes the activity with an error flag, and the dialog error offers retry or cancel. The
 * upload starts once the view is created and again on each retry. The presenter is disposed when
 * the fragment is destroyed.
 */
package com.obmetia.a3m_filtrete_android.feature.assistant.uploading

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.assistant.AssistantType
import com.obmetia.a3m_filtrete_android.shared.base.BaseFragment
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_ASSISTANT_TYPE
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_AUTH_CODE
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_LINKING_SHOW_ERROR
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogUnableToConnectAmazon
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class UploadingAssistantFragment :
    BaseFragment<UploadingAssistantContract.Presenter>(),
    UploadingAssistantContract.View, DialogUnableToConnectAmazon.Listener {
    /**
     * Koin passes this fragment as a parameter, so the presenter can call back into it as its
     * view.
     */
    override val presenter: UploadingAssistantContract.Presenter by inject { parametersOf(this) }

    override val accessibilityScreenTitle: String?
        get() = getString(R.string.provisioning_loading_title)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_upload_device, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?, context: Context) {
        super.onViewCreated(view, savedInstanceState, context)

        // Registered but disabled: back presses are not intercepted while uploading
        requireActivity().onBackPressedDispatcher.addCallback(this, false) {}

        uploadAssistant()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases what the presenter holds, including the upload subscription it added to its
        // disposables.
        presenter.dispose()
    }

    override fun showAmazonDialogError() = showDialogSafely(DialogUnableToConnectAmazon(), this)

    override fun showErrorScreen() {
        val intent = Intent().apply {
            putExtra(EXTRA_LINKING_SHOW_ERROR, true)
        }
        // Returns the error flag to the caller through the intent given to finishActivity.
        finishActivity(false, intent)
    }

    override fun showSuccessScreen() {
        safeNavigate(R.id.action_uploadingAssistantFragment_to_successAssistantFragment)
    }

    // region DialogUnableToConnectAmazon.Listener

    override fun onUnableToConnectToAmazonCancelAction() = finishActivity(false)

    /**
     * Retry reads the extras again and sends a fresh request, because the previous subscription
     * has already ended with its error.
     */
    override fun onUnableToConnectToAmazonTryAgainAction() = uploadAssistant()

    // endregion DialogUnableToConnectAmazon.Listener

    private fun uploadAssistant() {
        // A missing extra becomes null, which the presenter answers with the retry dialog rather
        // than a request.
        val assistantType = (requireActivity() as AppCompatActivity).intent
            .getSerializableExtra(EXTRA_ASSISTANT_TYPE) as AssistantType?
        val authCode = (requireActivity() as AppCompatActivity).intent.getStringExtra(EXTRA_AUTH_CODE)

        presenter.uploadAssistant(assistantType, authCode)
    }
}
