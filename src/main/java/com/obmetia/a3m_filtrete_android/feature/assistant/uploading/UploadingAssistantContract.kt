/*
 * Defines the view and presenter pair for the assistant upload step: the presenter takes an
 * assistant type and auth code and answers through one of three view outcomes.
 */
package com.obmetia.a3m_filtrete_android.feature.assistant.uploading

import com.obmetia.a3m_filtrete_android.feature.assistant.AssistantType
import com.obmetia.a3m_filtrete_android.shared.base.contract.DisposableContract

interface UploadingAssistantContract {
    interface View : DisposableContract.View {
        fun showErrorScreen()
        fun showSuccessScreen()
        fun showAmazonDialogError()
    }

    interface Presenter : DisposableContract.Presenter {
        fun uploadAssistant(assistantType: AssistantType?, authCode: String?)
    }
}
