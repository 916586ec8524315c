/*
 * Contract between the enrollment screen, which shows loading, dialogs, field clearing and
 * closing, and the presenter that sends codes.
 */
package com.obmetia.a3m_filtrete_android.feature.hvacpro.enroll

import com.obmetia.a3m_filtrete_android.shared.base.contract.DisposableContract

interface EnrollHVACProContract {

    interface View : DisposableContract.View {
        fun clearEditTexts()
        fun close()
        fun hideLoading()
        fun showError()
        fun showErrorInvalidCode()
        fun showLoading()
        fun showSuccessAlert()
    }

    interface Presenter : DisposableContract.Presenter {
        fun enroll(code: String)
        /**
         * fromInvalidCode chooses between clearing the fields and resending codeFilled.
         */
        fun retryEnrollment(codeFilled: String, fromInvalidCode: Boolean)
    }
}
