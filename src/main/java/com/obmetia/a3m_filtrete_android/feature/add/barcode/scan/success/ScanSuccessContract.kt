/*
 * Declares the view and presenter pair for the screen after a successful barcode scan: the
 * presenter takes scan data and button events, and tells the view what to show or where to
 * navigate.
 */
package com.obmetia.a3m_filtrete_android.feature.add.barcode.scan.success

import com.obmetia.a3m_filtrete_android.feature.add.barcode.BarcodeFilterData
import com.obmetia.a3m_filtrete_android.shared.base.contract.BaseContract

interface ScanSuccessContract {

    interface View : BaseContract.View {

        fun loadFilterImage(imageUrl: String)

        fun setRapState()

        fun showHvacTimerScreen()

        fun showRapTimerScreen()

        fun goBack()

    }

    interface Presenter : BaseContract.Presenter {

        /**
         * Expected before onContinueAction, because it sets the RAP flag that the continue action
         * branches on.
         */
        fun init(barcodeFilterData: BarcodeFilterData)

        fun onContinueAction()

        fun onTryAgainAction()

        fun onBackAction()

    }

}
