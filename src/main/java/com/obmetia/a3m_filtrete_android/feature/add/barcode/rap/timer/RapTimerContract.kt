/*
 * Declares the presenter and view contracts for picking a timer option for a RAP barcode filter,
 * with both sides extending DisposableContract.
 */
package com.obmetia.a3m_filtrete_android.feature.add.barcode.rap.timer

import com.obmetia.a3m_filtrete_android.data.model.NewFilter
import com.obmetia.a3m_filtrete_android.data.model.RapBarcodeFilterTimeOption
import com.obmetia.a3m_filtrete_android.shared.base.contract.DisposableContract

interface RapTimerContract {

    interface Presenter: DisposableContract.Presenter {

        var isReplacement: Boolean

        var filterUpc: String?

        fun loadOptions()

        fun changeSelectedTimerOption(optionPosition: Int)

        fun onContinueAction()

        fun onBackAction()

        fun onCancelAction()
    }

    interface View: DisposableContract.View {

        fun fullFillOptions(optionsInfo: Array<RapBarcodeFilterTimeOption>)

        fun goBack()

        fun showExitConfirmationDialog()

        /**
         * The filter is nullable, so the view has to open the upload screen even when it gets no
         * filter.
         */
        fun showUploadScreen(filter: NewFilter?)
    }
}
