/*
 * Pairs a view that shows progress, fills in the pro's details, reports unenrollment failures and
 * closes itself with a presenter that loads those details and performs unenrollment; both sides
 * extend DisposableContract.
 */
package com.obmetia.a3m_filtrete_android.feature.hvacpro.details

import com.obmetia.a3m_filtrete_android.feature.hvacpro.data.model.HVACProResponse
import com.obmetia.a3m_filtrete_android.shared.base.contract.DisposableContract

interface HVACProDetailsContract {
    interface View : DisposableContract.View {
        fun showProgressBar()
        fun hideProgressBar()
        fun populateHvacProDetails(hvacProDetailsInformation: HVACProResponse)
        fun showUnenrollmentErrorDialog()
        fun finishScreen()
    }

    interface Presenter : DisposableContract.Presenter {
        fun loadHvacProDetails()
        fun performUnenrollment()
    }
}
