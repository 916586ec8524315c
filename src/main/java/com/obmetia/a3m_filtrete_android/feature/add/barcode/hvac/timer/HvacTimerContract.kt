/*
 * Declares how the HVAC timer screen and its presenter talk: the view feeds in the UPC, the
 * lifetime options and the user's taps, and the presenter answers with back, exit-confirmation or
 * upload navigation.
 */
package com.obmetia.a3m_filtrete_android.feature.add.barcode.hvac.timer

import com.obmetia.a3m_filtrete_android.data.model.NewFilter
import com.obmetia.a3m_filtrete_android.shared.base.contract.BaseContract

interface HvacTimerContract {
    interface Presenter : BaseContract.Presenter {
        var filterUpc: String
        var lifetimeOptionsInDays: List<Int>

        fun onLifeTimeOptionSelected(lifetimeInDays: Int)
        fun onContinueAction(isReplacement: Boolean)
        fun onBackAction()
        fun onCancelAction()
    }

    interface View : BaseContract.View {
        fun goBack()
        fun showExitConfirmationDialog()
        fun showUploadScreen(newFilter: NewFilter)
    }
}
